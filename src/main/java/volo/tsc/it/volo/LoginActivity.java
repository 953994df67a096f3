/*
 * Takes a username and password and calls HttpService.login while a modal progress dialog is up.
 * On success it stores the returned id and mail as a Realm User and replaces itself with
 * MainActivity. On failure it closes the dialog and shows the server's message in an alert, and
 * the fields stay filled for another try. The click listener, the login callback and the dialog
 * all share the progress field built in onCreate.
 */
package volo.tsc.it.volo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import volo.tsc.it.volo.database.User;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.utils.CodeUtils;

/**
 * Logs the user in. The User stored here is the one every other call reads.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText username;
    private EditText password;
    private Button login;
    private MaterialDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.btn_login);

        // The dialog is indeterminate, can't be cancelled and doesn't auto-dismiss, so it stays up
        // until one of the two callbacks dismisses it and login can't be tapped again while a
        // request is pending.
        progress = new MaterialDialog.Builder(this)
                .title("Caricamento in corso")
                .content("wait please...")
                .progress(true, 0, false)
                .autoDismiss(false)
                .cancelable(false)
                .build();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                HttpService.login(LoginActivity.this, username.getText().toString(), password.getText().toString(), new HttpService.CallbackLogin() {
                    @Override
                    public void onFinish(String userID, String mail) {
                        progress.dismiss();
                        // Realm requires copyToRealm to run inside a transaction. The instance is
                        // closed at the end because each getDefaultInstance call has to be paired
                        // with a close.
                        Realm realm = Realm.getDefaultInstance();
                        User user = new User();
                        user.setUserID(userID);
                        user.setEmail(mail);
                        realm.beginTransaction();
                        realm.copyToRealm(user);
                        realm.commitTransaction();
                        realm.close();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish takes the login screen off the back stack, so Back from
                        // MainActivity doesn't return here.
                        finish();
                    }

                    @Override
                    public void onError(String messaggio) {
                        progress.dismiss();
                        CodeUtils.showAlert(LoginActivity.this, getString(R.string.errore), messaggio);
                    }
                });
            }
        });
    }
}
