/*
 * Shows the user's profile and lets two groups of fields be edited in dialogs. onCreateView binds
 * every view, hides the content container and shows a loading indicator. onViewCreated then
 * requests the profile through HttpService, and on success updateGui fills each field, removes the
 * indicator and reveals the container. Two edit links open dialogs seeded with the text currently
 * on screen. When a dialog's save succeeds, its callback writes the new values back into the same
 * TextViews, so the screen shows the change without reloading the profile.
 */
package volo.tsc.it.volo.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.fragment.profile.dialog.UpdateNoteDialog;
import volo.tsc.it.volo.fragment.profile.dialog.UpdateProfileDialog;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.ProfileBean;
import volo.tsc.it.volo.interfaces.UpdateContatti;
import volo.tsc.it.volo.interfaces.UpdateNote_Allergie;
import volo.tsc.it.volo.utils.CodeUtils;

public class Fragment_Profile extends Fragment {

    private TextView beneficiario;
    private TextView dataiscrizione;
    private TextView asl;
    private TextView luogo_nascita;
    private TextView data_nascita;
    private TextView nazionalita;
    private TextView indirizzo;
    private TextView codice_fiscale;
    private TextView cap;
    private TextView provincia;
    private TextView citta;
    private TextView telefono;
    private TextView telefono2;
    private TextView allergie;
    private TextView note;
    private TextView mail;
    private TextView edit_profile;
    private TextView edit_note;

    /**
     * Container for the profile fields. It is invisible from view creation until updateGui has
     * filled all fields.
     */
    private LinearLayout linearLayout;

    /**
     * Kept so that startAnim and stopAnim can look up the loading indicator after onCreateView has
     * returned.
     */
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_profile, container, false);

        beneficiario = (TextView)root.findViewById(R.id.beneficiario);
        dataiscrizione = (TextView)root.findViewById(R.id.dataiscrizione);
        asl = (TextView)root.findViewById(R.id.asl);
        luogo_nascita = (TextView)root.findViewById(R.id.luogo_nascita);
        data_nascita = (TextView)root.findViewById(R.id.data_nascita);
        nazionalita = (TextView)root.findViewById(R.id.nazionalita);
        indirizzo = (TextView)root.findViewById(R.id.indirizzo);
        codice_fiscale = (TextView)root.findViewById(R.id.codice_fiscale);
        cap = (TextView)root.findViewById(R.id.cap);
        provincia = (TextView)root.findViewById(R.id.provincia);
        citta = (TextView)root.findViewById(R.id.citta);
        telefono = (TextView)root.findViewById(R.id.telefono);
        telefono2 = (TextView)root.findViewById(R.id.telefono2);
        allergie = (TextView)root.findViewById(R.id.allergie);
        note = (TextView)root.findViewById(R.id.note);
        mail = (TextView)root.findViewById(R.id.mail);
        // The container is hidden next in this method. INVISIBLE keeps its space in the layout, so
        // making it visible in updateGui does not shift the screen.
        linearLayout = (LinearLayout)root.findViewById(R.id.linear);
        edit_profile = (TextView)root.findViewById(R.id.edit_contatti);
        edit_note = (TextView)root.findViewById(R.id.edit_note);


        // Nascondo il layout se visibile..
        linearLayout.setVisibility(View.INVISIBLE);

        // Attivo Animazione
        startAnim();

        // When the view is returned, the content is hidden and the indicator is visible. The two
        // swap only in updateGui, which runs on a successful response, so on error the indicator
        // stays up behind the alert.
        return root;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Carico info profilo utente
        getProfileInfo();

        // Modifica dati di cotatto
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The dialog is seeded from the TextViews, not from the loaded bean, so after an
                // earlier edit it starts from the edited values.
                final UpdateProfileDialog dialog = new UpdateProfileDialog(getActivity(),
                        telefono.getText().toString(), telefono2.getText().toString(), mail.getText().toString());
                dialog.setUpdateContatti(new UpdateContatti() {
                    @Override
                    public void onUpdate(String stel, String stel2, String smail) {
                        // The dialog calls this only from its success callback, so these TextViews
                        // change only after the server accepted the contact update.
                        telefono.setText(stel);
                        telefono2.setText(stel2);
                        mail.setText(smail);
                    }
                });
                dialog.show();

            }
        });

        // Modifica Allergie e Info
        edit_note.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The order is notes first, then allergies, matching the dialog constructor's
                // (snote, sallergie) parameters; swapping them would show each text in the other
                // field.
                final UpdateNoteDialog dialog = new UpdateNoteDialog(getActivity(),
                        note.getText().toString(), allergie.getText().toString());
                dialog.setUpdateNote_allergie(new UpdateNote_Allergie() {
                    @Override
                    public void onUpdate(String snote, String sallergi) {
                        // The callback passes notes before allergies, and each value goes back
                        // into the view it came from.
                        note.setText(snote);
                        allergie.setText(sallergi);
                    }
                });
                dialog.show();
            }
        });

    }

    /* ------------------------------------- Profile Api ------------------------------- */

    private void getProfileInfo() {

        // The request is asynchronous: this method returns at once, and the screen is filled later
        // when onFinish calls updateGui.
        HttpService.getProfile(getActivity(), new HttpService.CallbackProfile() {
            @Override public void onFinish(ProfileBean profileBean) {
                updateGui(profileBean);
            }

            @Override public void onError(String error) {
                // The reply can arrive after the fragment has left its activity. getActivity()
                // then returns null, and the alert, which needs the activity and getString, is
                // skipped.
                if (getActivity() != null)
                    CodeUtils.showAlert(getActivity(),getString(R.string.errore),error);
            }
        });
    }


    /* ---------------------------------- Update GUI ----------------------------------- */

    private void updateGui(ProfileBean profileBean) {

        // Every field reads the nested object from getProfile(), so the response must include it.
        // All fields are set before the indicator is removed and the container shown, so partly
        // filled content is never visible.
        beneficiario.setText(profileBean.getProfile().getName());
        dataiscrizione.setText(profileBean.getProfile().getDataIscrizione());
        asl.setText(profileBean.getProfile().getAslName());
        luogo_nascita.setText(profileBean.getProfile().getLuogoNascita());
        data_nascita.setText(profileBean.getProfile().getDataNascita());
        nazionalita.setText(profileBean.getProfile().getNazionalita());
        indirizzo.setText(profileBean.getProfile().getIndirizzo());
        codice_fiscale.setText(profileBean.getProfile().getCodiceFiscale());
        cap.setText(profileBean.getProfile().getCap());
        provincia.setText(profileBean.getProfile().getProvincia());
        citta.setText(profileBean.getProfile().getCitta());
        telefono.setText(profileBean.getProfile().getTelefono());
        telefono2.setText(profileBean.getProfile().getTelefono2());
        allergie.setText(profileBean.getProfile().getAllergie());
        note.setText(profileBean.getProfile().getNote());
        mail.setText(profileBean.getProfile().getMail());

        // Stoppo animazione
        stopAnim();

        // Visibilità layout a true
        linearLayout.setVisibility(View.VISIBLE);

    }

    /* --------------------------------------- Anim --------------------------------------- */

    private void startAnim() {
        // Looked up through root on each call. startAnim runs inside onCreateView, after root has
        // been assigned.
        root.findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        // GONE also removes the indicator's space from the layout, unlike the INVISIBLE used for
        // the container.
        root.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
    }


}
