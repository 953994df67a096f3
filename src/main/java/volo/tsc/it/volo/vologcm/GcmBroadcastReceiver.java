/*
 * Forwards each incoming push intent to GcmMessageHandler as a started service, reusing the same
 * intent so its extras go along.
 */
package volo.tsc.it.volo.vologcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push broadcast and hands it to GcmMessageHandler, holding a wake lock until the
 * handler completes the intent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName component = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());
        // setComponent makes the received intent explicit for the handler service while keeping
        // its extras.
        startWakefulService(context, intent.setComponent(component));
    }
}
