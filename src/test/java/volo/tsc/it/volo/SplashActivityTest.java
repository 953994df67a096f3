/*
 * Exercises SplashActivity's two start-up paths under Robolectric. With the active network
 * cleared, the tests expect an error dialog. Its positive button still leads to MainActivity,
 * which goes on to LoginActivity because setup emptied Realm; its negative button finishes the
 * splash without starting anything. With the network up, the tests wait until every service the
 * server lists has been written to Realm, then advance the main looper three seconds to see
 * whether MainActivity is started. Both paths rely on VoloTest having reset the server and Realm
 * before each test.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import volo.tsc.it.volo.database.Servizi;

public class SplashActivityTest extends VoloTest {

    @Test
    public void withoutNetworkTheErrorDialogContinuesToTheLoginScreen() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has idled the looper since setup(), so the test expects the dialog to be shown
        // while the activity is being created.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.no_update_service), dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Advancing the fake clock three seconds runs any start that was posted with a delay;
        // without it getNextStartedActivity would still be null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity is built from the captured intent, so it sees whatever extras the splash
        // set; with no User row stored it is expected to forward to LoginActivity.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chiudiOnTheErrorDialogClosesTheApp() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // isFinishing is true once finish() was called, even though the activity was never
        // destroyed; the null intent shows the delay started nothing.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Compares counts only: it passes once Realm holds as many Servizi rows as the server's list,
     * which is four after reset, so it relies on deleteAll having removed rows from earlier tests.
     */
    private static void awaitServicesStored() throws Exception {
        await(new Condition() {
            @Override
            public boolean met() {
                return Realm.getDefaultInstance().where(Servizi.class).findAll().size() == server.services.size();
            }
        });
    }

    @Test
    public void storesTheServicesThenOpensMainActivityAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitServicesStored();
        List<Servizi> servizi = Realm.getDefaultInstance().where(Servizi.class).findAll();
        // Index 1 is the second row in insertion order, which holds code 2 only if the services
        // were stored in the order the server sends them.
        assertEquals("2", servizi.get(1).getCodice());
        assertEquals("Spesa a domicilio", servizi.get(1).getDescrizione());
        // Checked before the clock moves, so storing the services alone must not start
        // MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backBeforeTheThreeSecondsOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitServicesStored();
        // Back and the full teardown both happen inside the three-second window; the later idle
        // runs whatever delay was still pending, and nothing may come of it.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
