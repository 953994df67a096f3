/*
 * Acts as the app's hub. On create it checks Realm for a stored User and hands off to
 * LoginActivity when there is none. Otherwise it shows the home fragment in content_frame,
 * launches the intro on the first run, and registers the device for push on a background thread.
 * Screens opened from the home go onto the same back stack, and onBackPressed never pops the last,
 * home entry.
 */
package volo.tsc.it.volo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import io.realm.Realm;

import java.io.IOException;

import org.fingerlinks.mobile.android.navigator.Navigator;

import volo.tsc.it.volo.database.User;
import volo.tsc.it.volo.fragment.Home_Fragment;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

/**
 * Holds the home and every screen opened from it in content_frame. With no stored User it opens the
 * login screen instead. The intro is shown once, and the device token is sent on each start.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private static final String SENDER_ID = "volo";

    // Preference in the Costant.APP_NAME file, set once the intro has been shown.
    private static final String INTRO_SHOWN = "intro_shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only whether a User exists is used below; none of its fields is read after the instance
        // is closed.
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();
        realm.close();
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            // The return stops onCreate before setContentView, so nothing else runs for a user who
            // isn't logged in, and finish keeps MainActivity from sitting behind the login screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        CodeUtils.setStatusBarColor(this, getResources().getColor(R.color.primary_dark));

        // The home is a back stack entry named after its class, so Servizio_Send can go back to it.
        if (savedInstanceState == null)
            Navigator.with(this)
                    .build()
                    .goTo(Fragment.instantiate(this, Home_Fragment.class.getName()), R.id.content_frame)
                    .addToBackStack().animation().add().commit();

        // The flag is saved before MyIntro starts, so the intro appears on the first run only,
        // even if it is left early.
        SharedPreferences sharedPreferences = getSharedPreferences(Costant.APP_NAME, MODE_PRIVATE);
        if (!sharedPreferences.getBoolean(INTRO_SHOWN, false)) {
            sharedPreferences.edit().putBoolean(INTRO_SHOWN, true).apply();
            startActivity(new Intent(this, MyIntro.class));
        }

        // This runs on every create, including recreation after a rotation, so the token is sent
        // again each time.
        sendDeviceToken();
    }

    /**
     * Back on the home entry closes the app instead of leaving an empty content_frame.
     */
    @Override
    public void onBackPressed() {
        // Counting with <= 1 also covers an empty back stack. For example, home plus an opened
        // news item is 2 entries, so the first Back pops the item and the next one finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
            finish();
        else
            super.onBackPressed();
    }

    // register blocks, so the token is asked for on a background thread.
    private void sendDeviceToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // register contacts the messaging service and can throw IOException, for
                    // example when offline; the token is then only logged and never sent to the
                    // server.
                    String token = GoogleCloudMessaging.getInstance(MainActivity.this).register(SENDER_ID);
                    // The application context is passed because this thread may still be running
                    // after the activity is destroyed.
                    HttpService.sendRegistrationToServer(token, getApplicationContext());
                } catch (IOException e) {
                    Log.e(TAG, "device token not registered", e);
                }
            }
        }).start();
    }
}
