/*
 * Turns each incoming GCM push intent into a system notification, working on the IntentService
 * worker thread one intent at a time. onHandleIntent reads the "message" extra and logs the
 * customerProperty extra when present. It opens the app's SharedPreferences, hands any message to
 * sendNotification, and last releases the wakeful hold through GcmBroadcastReceiver. Tapping the
 * notification opens SplashActivity.
 */
package volo.tsc.it.volo.vologcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.SplashActivity;
import volo.tsc.it.volo.utils.Costant;

public class GcmMessageHandler extends IntentService {

    private static final String TAG = "GcmMessageHandler";

    private Handler handler;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this handler posts to the main looper, not to the
        // worker thread that runs onHandleIntent.
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A push without extras or without a "message" string posts nothing.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging.getInstance(this);
        String mes = extras != null ? extras.getString("message") : null;

        if(extras != null && extras.get(Costant.NOTIFICATION_CUSTUMER_PROPERTY) != null){
            // get returns any extra type, so toString is used instead of getString, which would
            // return null for a non-string value.
            String stringcost = extras.get(Costant.NOTIFICATION_CUSTUMER_PROPERTY).toString();
            Log.d(TAG, "stringcost: " + stringcost);
        }

        sharedPreferences = getSharedPreferences(Costant.APP_NAME, MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        if (mes != null) {
            Log.d(TAG, mes);
            sendNotification(mes);
        }
        // Kept last so the wakeful hold on this intent ends only after the notification is posted.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification shares this request code 0 intent, so it must stay usable after a tap.
        // It opens the splash screen and closes activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The launcher icon is decoded for use as the notification's large icon.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The chained setters return the parent builder type, so the result is cast back to the v7
        // builder. BigTextStyle shows the full message when the notification is expanded, and
        // setAutoCancel removes it on tap.
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder)
            new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notifica)
                .setContentTitle("Volo")
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLargeIcon(bitmap)
                .setGroup(Costant.NOTIFICATION_GROUP)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The current time in milliseconds, cut to an int, is the notification id, so pushes get
        // distinct ids and stack under the shared group instead of replacing each other. For
        // example, two pushes 5 ms apart get ids that differ by 5. Two pushes in the same
        // millisecond share an id, and the second replaces the first.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
