/*
 * Shows one appointment passed in the fragment arguments and lets the user contact the operator or
 * cancel the appointment. onCreateView binds the views and reads the bean. onViewCreated fills the
 * texts, loads the image and builds two dialogs: a confirmation dialog opened by the floating
 * button, and a result dialog shown after a successful cancellation that pops this fragment off
 * the back stack. The bean's tipo chooses between the daily and the special cancellation request.
 * An error from either request is shown in an alert and leaves the fragment open.
 */
package volo.tsc.it.volo.fragment.appuntamenti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.AppuntamentiBean;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

public class ApputantamentoDetails_Fragment extends Fragment {

    private TextView volontario;
    private TextView contatti_operatore;
    private TextView mail_operatore;
    private TextView note;
    private TextView servizio;
    private ImageView imageView;
    private ObservableScrollView scrollView;
    private FloatingActionButton fab;
    private AppuntamentiBean appuntamentiBean;
    /**
     * Confirmation dialog; its positive button starts the cancellation request.
     */
    private MaterialDialog materialDialog;
    /**
     * Shown once the server confirms the cancellation; its neutral button closes it and returns to
     * the previous screen.
     */
    private MaterialDialog resultDialog;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appuntamento_details, container, false);
        volontario = (TextView) view.findViewById(R.id.volontario);
        note = (TextView) view.findViewById(R.id.note);
        contatti_operatore = (TextView) view.findViewById(R.id.telefono_operatore);
        mail_operatore = (TextView) view.findViewById(R.id.mail);
        servizio = (TextView) view.findViewById(R.id.servizio);
        imageView = (ImageView) view.findViewById(R.id.image);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrolling);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);


        // Reading the bean here, before onViewCreated, makes sure appuntamentiBean is set when the
        // texts are filled and the listeners read it.
        Bundle bundle = getArguments();
        appuntamentiBean = (AppuntamentiBean) bundle.getSerializable(Costant.APPUNTAMENTI);
        type = bundle.getString(Costant.TYPE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Combines two labels with the bean's service and volunteer into one line, while the view
        // bound as servizio shows the appointment time.
        volontario.setText(getString(R.string.operatore2) + " " + appuntamentiBean.getServizio() + ", " + getString(R.string.operatore3) + " " + appuntamentiBean.getVolontario());
        servizio.setText(appuntamentiBean.getOrario());

        // A null email disables the view, so its click listener cannot fire. Here only null counts
        // as missing, unlike the note check below, which also treats an empty string as missing.
        if (appuntamentiBean.getEmail() == null) {
            mail_operatore.setText("nessuna email");
            mail_operatore.setEnabled(false);
        } else {
            mail_operatore.setText("Email: " + appuntamentiBean.getEmail());
            mail_operatore.setEnabled(true);
        }

        // Same rule for the phone: null disables the view, which also disables the dial listener.
        if (appuntamentiBean.getTelefono2() == null) {
            contatti_operatore.setText("nessun telefono");
            contatti_operatore.setEnabled(false);
        } else {
            contatti_operatore.setText("Telefono: " + appuntamentiBean.getTelefono2());
            contatti_operatore.setEnabled(true);
        }

        if (TextUtils.isEmpty(appuntamentiBean.getNote())) {
            note.setText("nessuna note");
        } else {
            note.setText(appuntamentiBean.getNote());
        }

        // Glide loads the image asynchronously, shows the placeholder until the image arrives, and
        // scales it to fit inside the view.
        Glide
                .with(getActivity())
                .load(appuntamentiBean.getUrlImage())
                .placeholder(R.drawable.placeholder)
                .fitCenter()
                .into(imageView);

        // autoDismiss is off, so each button callback in both dialogs must dismiss the dialog
        // itself.
        resultDialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.appuntamento_annullato))
                .content(getString(R.string.appuntamento_annullato_txt))
                .neutralText("ok")
                .autoDismiss(false)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Popping the back stack removes this fragment and reveals the list that
                        // was added beneath it.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }).build();

        materialDialog = new MaterialDialog.Builder(getActivity())
                .title("Attenzione")
                .content("Stai per annullare un appuntamento sei sicuro?")
                .positiveText("Si")
                .negativeText("No")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // getTipo must be non-null; any value other than Costant.GIORNALIERI goes
                        // to the special cancellation request.
                        if (appuntamentiBean.getTipo().equals(Costant.GIORNALIERI)) {
                            cancellaAppuntamentoGiornaliero();
                        } else {
                            cancellaAppuntamentoSpeciale();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();

        contatti_operatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                callIntent.setData(Uri.parse("tel:" + appuntamentiBean.getTelefono2()));
                startActivity(callIntent);
            }
        });

        mail_operatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts builds and encodes the mailto address, and ACTION_SENDTO with a
                // mailto URI is matched by email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", appuntamentiBean.getEmail(), null));
                startActivity(emailIntent);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.show();
            }
        });

        // Ties the button to the scroll view so that it responds to the view's scrolling.
        fab.attachToScrollView(scrollView);
    }

    /**
     * Sends the cancellation by appointment id. Success shows the result dialog, and failure shows
     * an alert with the server message.
     */
    private void cancellaAppuntamentoSpeciale() {
        HttpService.cancellaAppuntamento(getActivity(), appuntamentiBean.getAppuntamentiId(), new HttpService.CallbackCancellaAppuntamento() {
            @Override
            public void onFinish() {
                resultDialog.show();
            }

            @Override
            public void onError(String message) {
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);
            }
        });
    }

    /**
     * Same flow as the special case, but through the daily cancellation call.
     */
    private void cancellaAppuntamentoGiornaliero() {
        HttpService.cancellaAppuntamentoGiornaliero(getActivity(), appuntamentiBean.getAppuntamentiId(), new HttpService.CallbackCancellaAppuntamentoGiornaliero() {
            @Override
            public void onFinish() {
                resultDialog.show();
            }

            @Override
            public void onError(String message) {
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);
            }
        });
    }
}
