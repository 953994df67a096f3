/*
 * Checks what MainActivity does on start for a logged-in user. It launches MyIntro only the first
 * time, registers a device token on the server, and finishes when back is pressed on the home.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends VoloTest {

    @Test
    public void theIntroShowsOnceAndDoneClosesIt() {
        logIn(1);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(MyIntro.class.getName(), intro.getComponent().getClassName());

        // After done, a fresh MainActivity starts nothing, so the intro having been shown is
        // remembered across activity instances.
        MyIntro myIntro = Robolectric.buildActivity(MyIntro.class, intro).setup().get();
        myIntro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(myIntro.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void sendsADeviceTokenThatTheServerKeepsForTheUser() throws Exception {
        logIn(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Token registration is asynchronous, so this polls until the server holds a token for
        // user 1 before checking the device OS it recorded.
        await(new Condition() {
            @Override
            public boolean met() {
                return server.deviceToken(1) != null;
            }
        });
        assertEquals("Android", server.account(1).deviceOS);
    }

    @Test
    public void backOnTheHomeClosesTheApp() {
        logIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the home, back finishes the activity rather than leaving it open.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
