/*
 * Requests a service from the home. chooseSecondService runs SplashActivity to fill Realm with the
 * services, opens Servizio_Fragment from the ricservizio tile and taps the second service,
 * returning the Servizio_Send form. The tests then set date and time through the form's picker
 * callbacks and submit. They check either the appointment the server stored for account 1, or that
 * the missing-time alert shows and the list keeps its 4 entries.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import volo.tsc.it.volo.database.Servizi;
import volo.tsc.it.volo.fragment.Home_Fragment;
import volo.tsc.it.volo.fragment.richiediservizio.Servizio_Fragment;
import volo.tsc.it.volo.fragment.richiediservizio.Servizio_Send;

public class ServiceRequestTest extends VoloTest {

    /** The splash stores the services, then the home's ricservizio tile and a tap on the second one. */
    private Servizio_Send chooseSecondService(MainActivity main) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(new Condition() {
            @Override
            public boolean met() {
                // The wait ends once Realm holds as many Servizi as the server offers, so a partly
                // finished write keeps it waiting.
                return Realm.getDefaultInstance().where(Servizi.class).findAll().size() == server.services.size();
            }
        });
        main.findViewById(R.id.ricservizio).performClick();
        Servizio_Fragment servizi = (Servizio_Fragment) awaitFragment(main, Servizio_Fragment.class);
        ListView listView = (ListView) servizi.getView().findViewById(R.id.list_servizi);
        TextView row = (TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.descrizione);
        assertEquals("Spesa a domicilio", row.getText().toString());
        listView.performItemClick(null, 1, 1);
        return (Servizio_Send) awaitFragment(main, Servizio_Send.class);
    }

    @Test
    public void theRequestIsSentShowsAmongTheSpecialAppointmentsAndOkGoesBackHome() throws Exception {
        MainActivity main = home();
        Servizio_Send send = chooseSecondService(main);
        // The picker callbacks are called directly with a null picker. The month argument is
        // zero-based, so 5 is written as 06 in Orario, and minute 5 as 05.
        send.onDateSet(null, 2016, 5, 20);
        send.onTimeSet(null, 9, 5);
        ((EditText) send.getView().findViewById(R.id.request_note)).setText("Latte e pane");
        send.getView().findViewById(R.id.btn_send_request).performClick();

        // The success dialog's NEUTRAL button returns to Home_Fragment, leaving one back stack
        // entry.
        awaitDialog(main.getString(R.string.richiesto_servizio_ok)).getActionButton(DialogAction.NEUTRAL).performClick();
        awaitFragment(main, Home_Fragment.class);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        List<Map<String, Object>> appointments = server.account(1).appointments;
        // The new request is the last appointment, stored with type Speciali.
        Map<String, Object> requested = appointments.get(appointments.size() - 1);
        assertEquals("Spesa a domicilio", requested.get("Servizio"));
        assertEquals("Speciali", requested.get("Tipo"));
        assertEquals("20-06-2016 09:05", requested.get("Orario"));
        assertEquals("Latte e pane", requested.get("Note"));
    }

    @Test
    public void withoutATimeTheAlertShowsAndNothingIsSent() throws Exception {
        MainActivity main = home();
        Servizio_Send send = chooseSecondService(main);
        // Only the date is set, so the click shows insert_data_ora and the server's appointments
        // stay at their initial 4.
        send.onDateSet(null, 2016, 5, 20);
        send.getView().findViewById(R.id.btn_send_request).performClick();
        assertEquals(main.getString(R.string.insert_data_ora), dialogContent());
        assertEquals(4, server.account(1).appointments.size());
    }
}
