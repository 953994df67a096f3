/*
 * Logs in through LoginActivity's form and checks the outcome. With correct credentials, a User
 * with id 1 is stored in the default Realm and the started MainActivity shows Home_Fragment. With
 * wrong credentials, an alert names the wrong field and no User is stored. login only fills the
 * fields and clicks, so results are awaited with awaitStarted or awaitDialog.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

import volo.tsc.it.volo.database.User;
import volo.tsc.it.volo.fragment.Home_Fragment;

public class LoginActivityTest extends VoloTest {

    private LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightCredentialsStoreTheUserAndShowTheHome() throws Exception {
        Intent main = awaitStarted(login("mario", "volo2016"));
        assertEquals("1", Realm.getDefaultInstance().where(User.class).findFirst().getUserID());

        // The intent the login started is built into a MainActivity to check which fragment fills
        // content_frame.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Home_Fragment);
    }

    @Test
    public void aWrongUsernameOrPasswordShowsWhichOneAndStoresNoUser() throws Exception {
        login("nessuno", "volo2016");
        // The alert tells the fields apart: wronguser for an unknown username, wronpasss for a
        // known username with a wrong password.
        awaitDialog(context.getString(R.string.wronguser)).dismiss();
        login("mario", "sbagliata");
        awaitDialog(context.getString(R.string.wronpasss));
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
    }
}
