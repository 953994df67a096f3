/*
 * Collects stateless static helpers: a connectivity check, status-bar colouring, a one-button
 * alert, launching another installed app, and turning a stored message date into a relative
 * Italian label. getDaysAgo relies on the private startOfDay to compare calendar days rather than
 * elapsed hours.
 */
package volo.tsc.it.volo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers shared by the screens and HttpService.
 */
public class CodeUtils {

    /**
     * True when there is an active network and it is connected. HttpService checks this before
     * every request.
     */
    public static boolean isDataAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no network at all, and the null test
        // turns that into false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Colours the status bar; before API 21 the status bar keeps its colour.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, and the system draws the colour only
        // while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Shows a dialog with a title, a message and a single ok button, then returns at once without
     * waiting for the user.
     */
    public static void showAlert(Context context, String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText("ok")
                .show();
    }

    /**
     * Starts the launcher activity of the given package. Returns false, starting nothing, when the
     * package is not installed or has no launcher activity.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Turns a "dd-MM-yyyy HH:mm" date into how long ago its day was, counted in calendar days:
     * "oggi 14:25", "ieri 14:25" or "3 giorni fa". A date that can't be parsed, or one after
     * today, is returned as it is.
     */
    public static String getDaysAgo(String date) {
        // A new SimpleDateFormat is made on every call because instances aren't thread-safe, so
        // nothing is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date parsed;
        try {
            parsed = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(parsed);
        // Both calendars are cut to midnight so that only the day counts. A message from 23:50
        // yesterday read at 00:10 today is 1 day, not 0.
        startOfDay(day);
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        // Rounded, so a day of 23 or 25 hours (daylight saving) still counts as one.
        long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        // The time of day comes from the parsed date, not from the truncated calendar, so a
        // message sent at 14:25 still shows "14:25".
        String time = new SimpleDateFormat("HH:mm").format(parsed);
        if (days == 0) {
            return "oggi " + time;
        } else if (days == 1) {
            return "ieri " + time;
        } else if (days > 1) {
            // A date three calendar days back gives 3 and "3 giorni fa", with no time shown.
            return days + " giorni fa";
        }
        return date;
    }

    /**
     * Zeroes the time fields in place and leaves the date alone; the calendar's own time zone
     * decides where midnight falls.
     */
    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
