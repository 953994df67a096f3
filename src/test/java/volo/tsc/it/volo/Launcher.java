/*
 * Runs the Start test through JUnitCore from a plain main method, prints each failure's trace and
 * exits with 0 on success, 1 otherwise. Robolectric only records the activities an activity
 * starts, so Start builds each recorded intent itself to walk the chain.
 */
package volo.tsc.it.volo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.VoloServer;

/**
 * Starts the app as the launcher does, under Robolectric (the host): the server stand-in on a
 * loopback port unless volo.server is given, then SplashActivity, following the activities it
 * starts until MainActivity or the login screen shows, and prints that activity and its texts.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {

        @Test
        public void start() throws Exception {
            // If volo.server is absent or empty, starts a VoloServer on port 0, so a free port is
            // chosen, and stores its base URL in that property.
            if (System.getProperty("volo.server", "").isEmpty())
                System.setProperty("volo.server", VoloServer.start(0).baseUrl());
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // Stops at LoginActivity in any state, but at MainActivity only while it is not
            // finishing. A finishing MainActivity is followed on to whatever it started.
            while (!(activity instanceof LoginActivity || activity instanceof MainActivity && !activity.isFinishing())) {
                Intent next = null;
                // Up to 500 rounds, each advancing the looper clock by 20 ms and sleeping 20 ms of
                // real time, give posted delays and background work about 10 seconds before giving
                // up.
                for (int i = 0; i < 500 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                    Thread.sleep(20);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null)
                    throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
                // The recorded class name is loaded and built with its intent, so every step runs
                // a full setup lifecycle.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            System.out.println("Activity: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not visible is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Empty text falls back to the hint. String.valueOf turns a missing hint into the
                // text null.
                String text = textView.getText().length() > 0 ? textView.getText().toString() : String.valueOf(textView.getHint());
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
