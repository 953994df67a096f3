/*
 * Base class for the app's Robolectric tests. A @Before step starts one HTTP server for the whole
 * process and publishes its address, then restores the server's data and empties Realm, so every
 * test sees the same seeded accounts. The helpers build on that state: logIn writes a User row the
 * way the app would, and home opens MainActivity after it. The await family polls the main looper
 * until a started intent, a dialog, a fragment or a text appears, and fails the test after the
 * time limit.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.VoloServer;
import volo.tsc.it.volo.database.User;

/**
 * Runs each test against the server stand-in, started once on a free loopback port before
 * HttpService reads volo.server, and put back to its seeded state with an empty Realm.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VoloTest {

    /**
     * Static so it outlives single test instances; it is never stopped and keeps the port it got
     * on first start.
     */
    protected static VoloServer server;

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFromSeededState() throws Exception {
        // Runs only in the first test of the process, and the property must be set before the app
        // reads it; afterwards every test talks to this same port.
        if (server == null) {
            server = VoloServer.start(0);
            System.setProperty("volo.server", server.baseUrl());
        }
        // Both resets run before every test body, so data written by an earlier test cannot leak
        // into the next one.
        server.reset();
        Realm.getDefaultInstance().deleteAll();
    }

    /** Stores the user as LoginActivity does after a successful login. */
    protected void logIn(int userId) {
        // Only the id is set, in a transaction of its own; calling this twice stores two User
        // rows.
        Realm realm = Realm.getDefaultInstance();
        User user = new User();
        user.setUserID(String.valueOf(userId));
        realm.beginTransaction();
        realm.copyToRealm(user);
        realm.commitTransaction();
    }

    /** MainActivity showing the home of user 1. */
    protected MainActivity home() {
        return home(1);
    }

    /**
     * The user is stored before the activity is built, because setup() runs MainActivity's
     * creation, which is expected to find the login.
     */
    protected MainActivity home(int userId) {
        logIn(userId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper, where Ion delivers its answers, until the condition holds. */
    protected static void await(Condition condition) throws Exception {
        // 500 rounds of idle plus a 20 ms sleep give roughly the 10 s of the failure message. The
        // sleep lets answers from other threads arrive before the next idle, and the condition is
        // checked only after an idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met())
                return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    protected static Intent awaitStarted(final Activity activity) throws Exception {
        // getNextStartedActivity removes what it returns, so the intent must be kept on the poll
        // that finds it; the one-element array lets the anonymous class hand it back.
        final Intent[] started = new Intent[1];
        await(new Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for a shown dialog whose content is the given text. */
    protected static MaterialDialog awaitDialog(final String content) throws Exception {
        await(new Condition() {
            @Override
            public boolean met() {
                return content.equals(dialogContent());
            }
        });
        // Nothing runs the looper between the last poll and this line, so the latest dialog is
        // still the one that matched.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogContent() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Null when no dialog exists, when it was dismissed, or when it has no content view, so a
        // waiting caller keeps polling instead of failing on a null.
        return dialog != null && dialog.isShowing() && dialog.getContentView() != null
                ? dialog.getContentView().getText().toString() : null;
    }

    protected static Fragment awaitFragment(final MainActivity main, final Class<?> type) throws Exception {
        await(new Condition() {
            @Override
            public boolean met() {
                // Matches by class only, so a fragment of that type already in content_frame
                // satisfies the wait at once.
                return type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
            }
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void awaitText(final TextView textView, final String text) throws Exception {
        await(new Condition() {
            @Override
            public boolean met() {
                // An exact match on the whole text; a prefix or different spacing keeps waiting
                // until the limit.
                return text.equals(textView.getText().toString());
            }
        });
    }
}
