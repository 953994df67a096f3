/*
 * Drives the appointments flow under Robolectric: opening the tabs from the home tile, pull to
 * refresh, cancelled and empty cases, recreation, and cancelling from the details screen. Helpers
 * open the two tab lists, read items and rows straight from their adapters, and fire refresh
 * through the SwipeRefreshLayout listener. Tests change the appointments held by the server object
 * from VoloTest, then check both the screen and that data.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import volo.tsc.it.volo.fragment.List_Fragment;
import volo.tsc.it.volo.fragment.appuntamenti.ApputantamentoDetails_Fragment;
import volo.tsc.it.volo.http.bean.AppuntamentiBean;

/**
 * The assertions assume account 1's first appointment is the daily "Consegna pasti" and its third
 * is a special one, cancelled only by the special call.
 */
public class AppointmentsTest extends VoloTest {

    /** The two tabs' lists, daily first, after the appuntamenti tile. */
    private static ListView[] openTabs(MainActivity main) throws Exception {
        // The tile click opens List_Fragment, which the test waits for before looking at its
        // views.
        main.findViewById(R.id.appuntamenti).performClick();
        List_Fragment list = (List_Fragment) awaitFragment(main, List_Fragment.class);
        ViewPager pager = (ViewPager) list.getView().findViewById(R.id.pager);
        // Checking the titles pins the tab order, so index 0 of the returned array is always the
        // daily list.
        assertEquals("Attività Pianificate", pager.getAdapter().getPageTitle(0));
        assertEquals("Richieste Speciali", pager.getAdapter().getPageTitle(1));
        // Both child fragments already exist because the ViewPager's default offscreen limit of
        // one page keeps a two-page pager fully built. They are assumed to be in tab order.
        List<Fragment> tabs = list.getChildFragmentManager().getFragments();
        return new ListView[]{(ListView) tabs.get(0).getView().findViewById(R.id.list_appuntamenti),
                (ListView) tabs.get(1).getView().findViewById(R.id.list_appuntamenti)};
    }

    private static AppuntamentiBean item(ListView listView, int position) {
        // Reads from the adapter rather than the views, so rows that aren't on screen can be
        // checked too.
        return (AppuntamentiBean) listView.getAdapter().getItem(position);
    }

    /** Pulls to refresh as the gesture does, then waits for the reloaded list. */
    private static void pullToRefresh(ListView listView) throws Exception {
        // The list sits directly inside the SwipeRefreshLayout, so its parent is the refresh view.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) listView.getParent();
        // mListener is private, so reflection reaches it in order to call the listener the way a
        // swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits until the refreshing flag is off, which is taken as the end of the reload.
        await(new Condition() {
            @Override
            public boolean met() {
                return !swipe.isRefreshing();
            }
        });
    }

    private static View row(ListView listView, int position) {
        // Asks the adapter for a fresh row with no view to recycle, so the result reflects only
        // this item's data.
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void theTabsListDailyAndSpecialAppointmentsAndPullToRefreshReloadsThem() throws Exception {
        ListView[] tabs = openTabs(home());
        assertEquals(2, tabs[0].getAdapter().getCount());
        assertEquals("Consegna pasti", item(tabs[0], 0).getServizio());
        assertEquals("Accompagnamento visita medica", item(tabs[1], 0).getServizio());
        // Special row 0 is active and row 1 cancelled, so only the second shows the annullato
        // view.
        assertEquals(View.GONE, row(tabs[1], 0).findViewById(R.id.annullato).getVisibility());
        assertEquals(View.VISIBLE, row(tabs[1], 1).findViewById(R.id.annullato).getVisibility());

        // Cancels the first daily appointment on the server only; after the refresh the daily list
        // shows it, while the special tab keeps its content.
        server.account(1).appointments.get(0).put("Annullato", 1);
        pullToRefresh(tabs[0]);
        assertEquals(1, item(tabs[0], 0).getAnnullato());
        assertEquals("Accompagnamento visita medica", item(tabs[1], 0).getServizio());
    }

    @Test
    public void theTabsKeepTheirListsWhenTheScreenIsRecreated() throws Exception {
        // This test builds its own controller instead of using home(), so it can recreate the
        // activity once account 1 is logged in.
        logIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openTabs(controller.get());
        // recreate destroys and rebuilds the activity as a configuration change does, so the lists
        // have to come back from the restored fragments.
        controller.recreate();
        // controller.get() now returns the new activity instance, so the fragment is looked up
        // there.
        List_Fragment list = (List_Fragment) awaitFragment(controller.get(), List_Fragment.class);
        ListView daily = (ListView) list.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_appuntamenti);
        assertEquals("Consegna pasti", item(daily, 0).getServizio());
    }

    @Test
    public void aCancelledRowAlertsInsteadOfOpening() throws Exception {
        MainActivity main = home();
        ListView special = openTabs(main)[1];
        // Clicks position 1 of the special tab, which is the cancelled row; a null view still
        // reaches the item click listener.
        special.performItemClick(null, 1, 1);
        assertEquals(main.getString(R.string.annullato2), dialogContent());
    }

    @Test
    public void aUserWithNoAppointmentsGetsTheEmptyAlert() throws Exception {
        // Emptying the account before the home opens makes the tile click show an alert instead of
        // the tabs.
        server.account(1).appointments.clear();
        home().findViewById(R.id.appuntamenti).performClick();
        awaitDialog(context.getString(R.string.appuntamenti_empty));
    }

    /** Opens the details of a row, checks its contact links and cancels it through the FAB. */
    private void cancel(MainActivity main, ListView tab, int position) throws Exception {
        // The position also serves as the id argument, so both point at the same row.
        tab.performItemClick(null, position, position);
        ApputantamentoDetails_Fragment details = (ApputantamentoDetails_Fragment) awaitFragment(main, ApputantamentoDetails_Fragment.class);
        // The FAB first asks for confirmation, so the latest dialog is that prompt, and its
        // positive button sends the cancel request.
        details.getView().findViewById(R.id.fab).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The result dialog appears once the cancel has gone through; its neutral button closes
        // it, and the list is awaited afterwards.
        MaterialDialog result = awaitDialog(main.getString(R.string.appuntamento_annullato_txt));
        result.getActionButton(DialogAction.NEUTRAL).performClick();
        awaitFragment(main, List_Fragment.class);
    }

    @Test
    public void theDetailsDialAndMailTheVolunteerAndCancelTheDailyAppointment() throws Exception {
        MainActivity main = home();
        ListView daily = openTabs(main)[0];
        daily.performItemClick(null, 0, 0);
        ApputantamentoDetails_Fragment details = (ApputantamentoDetails_Fragment) awaitFragment(main, ApputantamentoDetails_Fragment.class);
        details.getView().findViewById(R.id.telefono_operatore).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the volunteer's number as a tel URI; ACTION_DIAL opens the
        // dialer without placing the call.
        assertEquals("tel:3335550202", dial.getDataString());
        details.getView().findViewById(R.id.mail).performClick();
        // The scheme-specific part of the mail link's data is the bare address.
        assertEquals("giulia.verdi@example.it", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());
        // Popping the details returns to the tabs, so cancel can click the same row again.
        main.getSupportFragmentManager().popBackStack();

        cancel(main, daily, 0);
        // The server record is checked first, then the list is reloaded to show the change.
        assertEquals(1, server.account(1).appointments.get(0).get("Annullato"));
        pullToRefresh(daily);
        assertEquals(1, item(daily, 0).getAnnullato());
    }

    @Test
    public void aSpecialAppointmentIsCancelledWithTheSpecialCall() throws Exception {
        MainActivity main = home();
        cancel(main, openTabs(main)[1], 0);
        // Index 2 is the special appointment. Index 0, the daily one, stays at 0, which shows the
        // special cancel call was used rather than the daily one.
        assertEquals(1, server.account(1).appointments.get(2).get("Annullato"));
        assertEquals(0, server.account(1).appointments.get(0).get("Annullato"));
    }
}
