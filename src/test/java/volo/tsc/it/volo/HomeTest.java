/*
 * Exercises the tiles of MainActivity's home, each test starting from home(). They cover the alarm
 * dialog and its status bar colour, launching an external chat app, the news list and one item,
 * the offline alert, and the profile with its two edit dialogs. Many assertions also read what the
 * server recorded for account 1, so they pass only once the request has actually arrived.
 * Asynchronous steps are waited for with awaitDialog, awaitFragment, awaitText or await.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import volo.tsc.it.volo.fragment.news.NewsListFragment;
import volo.tsc.it.volo.fragment.news.News_Fragment;
import volo.tsc.it.volo.fragment.profile.Fragment_Profile;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.ProfileBean;

public class HomeTest extends VoloTest {

    @Test
    public void theAlarmSendsANoteOfTwoToTwoHundredFiftyCharsWithTheStatusBarRedWhileOpen() throws Exception {
        MainActivity main = home();
        int red = main.getResources().getColor(R.color.red);
        int primaryDark = main.getResources().getColor(R.color.primary_dark);

        // Opening the alarm turns the status bar red, and cancelling it restores primary_dark.
        // Both colours come from resources, not literals.
        main.findViewById(R.id.allarme).performClick();
        assertEquals(red, main.getWindow().getStatusBarColor());
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        alarm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(primaryDark, main.getWindow().getStatusBarColor());

        main.findViewById(R.id.allarme).performClick();
        alarm.getInputEditText().setText("x");
        // A single character is below the two-character minimum, so the positive button stays
        // disabled.
        assertFalse(alarm.getActionButton(DialogAction.POSITIVE).isEnabled());
        alarm.getInputEditText().setText("Mi sono sentito male, è caduta");
        alarm.getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation appears, alarms(1) must hold exactly the one note that was sent.
        awaitDialog(context.getString(R.string.segnalazione_inviata));
        assertEquals(Collections.singletonList("Mi sono sentito male, è caduta"), server.alarms(1));
        // Sending restores primary_dark just as cancelling does.
        assertEquals(primaryDark, main.getWindow().getStatusBarColor());
    }

    @Test
    public void theChatTileOpensTheChatAppOrAsksToDownloadIt() {
        MainActivity main = home();
        main.findViewById(R.id.chat).performClick();
        // With no launchable activity for the chat package, the tile shows a download prompt and
        // starts nothing.
        assertEquals("Scarica L'APP Volo Messanger per accedere alla chat", dialogContent());

        // Registers an activity with a MAIN/LAUNCHER filter in the shadow package manager, so that
        // a launch lookup for that package now succeeds.
        ComponentName chatApp = new ComponentName("com.qrtalk.android.volo", "com.qrtalk.android.volo.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(chatApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(chatApp, launcher);
        // Takes any earlier started intent off the queue, so the next read shows only what the
        // second click starts.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.chat).performClick();
        assertEquals(chatApp, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void newsAreListedAndATapOpensTheItem() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.news).performClick();
        NewsListFragment list = (NewsListFragment) awaitFragment(main, NewsListFragment.class);
        ListView listView = (ListView) list.getView().findViewById(R.id.list_news);
        // The list has one row per server item, and getItem returns the title string.
        assertEquals(server.news.size(), listView.getAdapter().getCount());
        assertEquals("Vaccinazione antinfluenzale", listView.getAdapter().getItem(1));

        // Tapping row 1 opens News_Fragment, which shows that item's title and its validity as
        // text.
        listView.performItemClick(null, 1, 1);
        News_Fragment news = (News_Fragment) awaitFragment(main, News_Fragment.class);
        assertEquals("Vaccinazione antinfluenzale", ((TextView) news.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("15-11-2016", ((TextView) news.getView().findViewById(R.id.valid)).getText().toString());
    }

    @Test
    public void withNoNewsTheEmptyAlertShows() throws Exception {
        // Emptying the server's news before the click makes the app show the news_empty alert.
        server.news.clear();
        home().findViewById(R.id.news).performClick();
        awaitDialog(context.getString(R.string.news_empty));
    }

    @Test
    public void withoutNetworkTheAlertShowsAndTheProgressIsDismissed() {
        MainActivity main = home();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.news).performClick();
        assertEquals(context.getString(R.string.nodataavaible), dialogContent());
        // Every dialog except the latest, which is the alert, must be closed. This proves the
        // progress dialog opened for the request was dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertEquals(dialog == ShadowDialog.getLatestDialog(), dialog.isShowing());
    }

    @Test
    public void theProfileShowsTheServerDataAndBothDialogsSaveTheirFields() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.profilo).performClick();
        awaitFragment(main, Fragment_Profile.class);
        // Waits for the profile response to fill the beneficiary field. The allergy field comes
        // from the same response, so it can be asserted right away.
        awaitText((TextView) main.findViewById(R.id.beneficiario), "Mario Rossi");
        assertEquals("Penicillina", ((TextView) main.findViewById(R.id.allergie)).getText().toString());

        main.findViewById(R.id.edit_contatti).performClick();
        Dialog contatti = ShadowDialog.getLatestDialog();
        ((EditText) contatti.findViewById(R.id.telefono)).setText("06 1112233 & 06 4445566");
        ((EditText) contatti.findViewById(R.id.mail)).setText("mario@example.org");
        // Save sends both contact fields. The text containing & checks that the value reaches the
        // screen and the server unchanged.
        contatti.findViewById(R.id.save).performClick();
        awaitText((TextView) main.findViewById(R.id.mail), "mario@example.org");
        assertEquals("06 1112233 & 06 4445566", ((TextView) main.findViewById(R.id.telefono)).getText().toString());
        // The server's stored profile is keyed by field names such as Telefono.
        assertEquals("06 1112233 & 06 4445566", server.account(1).profile.get("Telefono"));

        main.findViewById(R.id.edit_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note)).setText("Piano terra & citofono 3");
        ((EditText) note.findViewById(R.id.allergie)).setText("Nessuna allergia");
        // The notes dialog saves note and allergies together, and both are checked on screen and
        // on the server.
        note.findViewById(R.id.save).performClick();
        awaitText((TextView) main.findViewById(R.id.allergie), "Nessuna allergia");
        assertEquals("Piano terra & citofono 3", ((TextView) main.findViewById(R.id.note)).getText().toString());
        assertEquals("Nessuna allergia", server.account(1).profile.get("Allergie"));
        assertEquals("Piano terra & citofono 3", server.account(1).profile.get("Note"));
    }

    @Test
    public void updateProfileChangesWhatTheProfileReturns() throws Exception {
        // Calls HttpService directly as user 2, with no activity. getProfile is issued only from
        // updateProfile's onFinish, so the read always follows the write.
        logIn(2);
        // The one-element array lets the anonymous callback hand its result to the test thread.
        final ProfileBean[] profile = new ProfileBean[1];
        // Only the second phone, the allergies, the note and the mail are read back; the first
        // phone argument is not asserted.
        HttpService.updateProfile(context, "061234567", "3330001111", "Lattosio", "Usa il bastone & gli occhiali", "anna@example.org", new HttpService.CallbackUpdateProfile() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
                HttpService.getProfile(context, new HttpService.CallbackProfile() {
                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFinish(ProfileBean profileBean) {
                        profile[0] = profileBean;
                    }
                });
            }
        });
        // Both onError callbacks do nothing, so after a failure profile[0] stays null and this
        // condition is never met.
        await(new Condition() {
            @Override
            public boolean met() {
                return profile[0] != null;
            }
        });
        assertEquals("3330001111", profile[0].getProfile().getTelefono2());
        assertEquals("Lattosio", profile[0].getProfile().getAllergie());
        assertEquals("Usa il bastone & gli occhiali", profile[0].getProfile().getNote());
        assertEquals("anna@example.org", profile[0].getProfile().getMail());
        assertTrue(profile[0].getErrorCode() == 0);
    }
}
