/*
 * Follows a push from the RECEIVE broadcast to the posted notification. Sending the broadcast is
 * expected to start GcmMessageHandler while a wake lock is held. Because Robolectric only records
 * started services, the tests take the recorded intent, build the service from it and call
 * onHandleIntent themselves. They then read what the notification manager posted and check that
 * the wake lock was released, with or without a message. No server or Realm is used, so the class
 * runs on the plain runner rather than through VoloTest.
 */
package volo.tsc.it.volo.vologcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import volo.tsc.it.volo.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageHandlerTest {

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Domani alle 10"));
        // Broadcast receivers run on the main looper, so it must be idled before the started
        // service is recorded.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());

        // The lock must already be held before the handler runs, and the final assertion needs it
        // released afterwards.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Called directly on the test thread, so the notification exists as soon as this returns.
        Robolectric.buildIntentService(GcmMessageHandler.class, started).create().get().onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification, since Robolectric resets the manager
        // between tests.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Volo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Domani alle 10", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** Delivers a push broadcast as the system does: the receiver starts the handler, which handles it. */
    private static void deliver(Intent push) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmMessageHandler.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void aPushWithoutAMessagePostsNothingAndReleasesTheWakeLock() {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Even with nothing posted, the lock taken for the broadcast must be released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void eachOfTwoNotificationsOpensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Domani alle 10"));
        // Without advancing the clock, both notifications could get the same id and the second
        // would replace the first, leaving one instead of the two asserted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // notification ids come from the clock
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Oggi alle 16"));
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notifications.size());
        for (Notification notification : notifications) {
            // send() fires each PendingIntent as a tap would; the started splash is popped at once
            // so the next round reads its own.
            notification.contentIntent.send();
            assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
