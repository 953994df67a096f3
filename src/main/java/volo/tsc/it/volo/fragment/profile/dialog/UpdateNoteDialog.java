/*
 * Non-cancellable dialog for editing the notes and allergies texts. The constructor builds the
 * window, pre-fills both fields and wires the two buttons. Save reads the fields, shows a blocking
 * progress dialog and sends both values through HttpService. On success the dialog closes and
 * passes the saved values to the listener set with setUpdateNote_allergie. On error it closes and
 * shows an alert, and the listener is called only from the success path.
 */
package volo.tsc.it.volo.fragment.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.interfaces.UpdateNote_Allergie;
import volo.tsc.it.volo.utils.CodeUtils;

public class UpdateNoteDialog extends Dialog {

    private UpdateNote_Allergie updateNote_allergie;

    private EditText allergie;
    private EditText note;
    private Button save;
    private Button annulla;

    /**
     * Indeterminate progress dialog, built once in the constructor and shown for each save
     * request.
     */
    private MaterialDialog progress;

    private String sallergie;
    private String snote;


    private Context context;

    /**
     * The parameter order is notes, then allergies, which differs from the field order and from
     * the updateHttp call argument order further down.
     */
    public UpdateNoteDialog(Context context,String snote ,String sallergie) {
        super(context);

        this.context = context;


        // Android requires window features to be requested before setContentView; calling this
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_update_note);


        allergie = (EditText) findViewById(R.id.allergie);
        note = (EditText) findViewById(R.id.note);
        save = (Button) findViewById(R.id.save);
        annulla = (Button) findViewById(R.id.annulla);

        // Non cancellabile Dialog
        setCancelable(false);

        // This runs after the content is set and stretches the dialog to the full screen width,
        // with height fitting the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        updateGui(snote, sallergie);

        // autoDismiss and cancelable are both false, so neither taps nor the back button close the
        // progress; only the two HTTP callbacks dismiss it.
        progress = new MaterialDialog.Builder(context)
                .title("Caricamento in corso")
                .content("wait please...")
                .progress(true, 0, false)
                .autoDismiss(false)
                .cancelable(false)
                .build();



    }


    // Update Gui Values || Listener
    private void updateGui(String snote, String sallergie) {

        allergie.setText(sallergie);
        note.setText(snote);

        annulla.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveGui();
            }
        });


    }

    // Save Values
    private void saveGui() {
       // Stored in fields so the success callback reports exactly the texts that were sent.
       sallergie = allergie.getText().toString();
       snote = note.getText().toString();

        progress.show();

        HttpService.updateProfileAllergie(context,sallergie,snote,new HttpService.CallbackUpdateProfile() {
            @Override
            public void onFinish() {
                progress.dismiss();
                dismiss();

                // The listener is optional; if none was set, the save still happens but the
                // caller's views are not updated.
                if (updateNote_allergie != null)
                    updateNote_allergie.onUpdate(snote,sallergie);
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                // The dialog also closes on failure, so the typed text is discarded and the user
                // has to reopen it to retry.
                dismiss();
                CodeUtils.showAlert(context, context.getString(R.string.errore), error);
            }
        });


    }

    public void setUpdateNote_allergie(UpdateNote_Allergie updateNote_allergie) {
        this.updateNote_allergie = updateNote_allergie;
    }
}
