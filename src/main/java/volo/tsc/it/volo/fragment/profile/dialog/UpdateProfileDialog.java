/*
 * Non-cancellable dialog for editing two phone numbers and an email address. The constructor
 * builds the window, pre-fills the three fields from its arguments and wires the buttons. Save
 * reads the fields, shows a blocking progress dialog and sends the values through
 * HttpService.updateProfileContatti. On success the dialog closes and hands the same three strings
 * to the listener set with setUpdateContatti. On error it closes and shows an alert without
 * calling the listener.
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
import volo.tsc.it.volo.interfaces.UpdateContatti;
import volo.tsc.it.volo.utils.CodeUtils;

public class UpdateProfileDialog extends Dialog {

    private UpdateContatti updateContatti;

    private EditText telefono;
    private EditText telefono2;
    private EditText mail;
    private Button save;
    private Button annulla;

    /**
     * These hold the values of the most recent save, so the success callback reports what was
     * actually sent.
     */
    private String stelefono;
    private String stelefono2;
    private String smail;


    private MaterialDialog progress;

    private Context context;

    /**
     * tel1, tel2 and email pre-fill the first phone, second phone and email fields, in that order.
     */
    public UpdateProfileDialog(Context context, String tel1, String tel2, String email) {
        super(context);

        this.context = context;

        // This must be called before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_updateprofile);

        telefono = (EditText) findViewById(R.id.telefono);
        telefono2 = (EditText) findViewById(R.id.telefono2);
        mail = (EditText) findViewById(R.id.mail);
        save = (Button) findViewById(R.id.save);
        annulla = (Button) findViewById(R.id.annulla);

        // Makes the dialog span the screen width, with height fitting its content. It must follow
        // setContentView so the window has its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Update Gui Value || Listener
        updateGui(tel1, tel2, email);

        // Non cancellabile Dialog
        setCancelable(false);

        // The progress dialog cannot be closed by the user, since autoDismiss and cancelable are
        // false. Only onFinish or onError dismisses it, which blocks further input while the
        // request runs.
        progress = new MaterialDialog.Builder(context)
                .title("Caricamento in corso")
                .content("wait please...")
                .progress(true, 0, false)
                .autoDismiss(false)
                .cancelable(false)
                .build();



    }

    // Update Gui Values || Listener
    private void updateGui(String tel1, String tel2, String email) {
        telefono.setText(tel1);
        telefono2.setText(tel2);
        mail.setText(email);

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
        // Text is read from the fields at save time, so any edits made since the dialog opened are
        // included.
        stelefono = telefono.getText().toString();
        stelefono2 = telefono2.getText().toString();
        smail = mail.getText().toString();

        progress.show();

        HttpService.updateProfileContatti(context, stelefono, stelefono2, smail, new HttpService.CallbackUpdateProfile() {
            @Override
            public void onFinish() {
                progress.dismiss();
                dismiss();
                // Without a listener the server is still updated, but the caller's displayed
                // values are not changed.
                if (updateContatti != null)
                    updateContatti.onUpdate(stelefono, stelefono2, smail);

            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                // The dialog closes before the alert appears, so a failed save discards the edited
                // values.
                dismiss();
                CodeUtils.showAlert(context, context.getString(R.string.errore), error);
            }
        });

    }

    public void setUpdateContatti(UpdateContatti updateContatti) {
        this.updateContatti = updateContatti;
    }
}
