/*
 * Covers the measurement list, the chart activity and the administrations list reached from the
 * home panel. open taps a panel button, waits for the fragment with the given tag and returns its
 * ListView. chart builds on open for user 1: it picks a type in the FAB's dialog and builds the
 * started ChartsAndroid_rilevazioni_activity, leaving rows, types and charts in fields for the
 * test to inspect. Chart points and axis labels are compared with the readings the server holds
 * for account 1.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import volo.tsc.it.volo.fragment.somministrazioni.SomministrazioniAdapter;

public class MeasurementsTest extends VoloTest {

    private MainActivity main;
    private ListView rows;
    private MaterialDialog types;
    private ChartsAndroid_rilevazioni_activity charts;

    /** Taps a panel button on the home of the user and waits for the list it opens. */
    private ListView open(int userId, int button, final String tag, int list) throws Exception {
        main = home(userId);
        main.findViewById(button).performClick();
        await(new Condition() {
            @Override
            public boolean met() {
                return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        // The fragment is looked up by tag, so the tag passed in must match the one used when the
        // fragment is added.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return (ListView) fragment.getView().findViewById(list);
    }

    /** Opens user 1's measurements, picks the type in the FAB's dialog and shows the chart started. */
    private LineChartData chart(String type) throws Exception {
        rows = open(1, R.id.btn_rilevazioni, "RilevazioniList_Fragment", R.id.list_rilevazioni);
        main.findViewById(R.id.fab).performClick();
        types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling lays out the dialog's RecyclerView so that its children exist for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the item's index as the child index, which holds only while the list is laid out
        // from position 0 without scrolling.
        types.getRecyclerView().getChildAt(types.getItems().indexOf(type)).performClick();
        charts = Robolectric.buildActivity(ChartsAndroid_rilevazioni_activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return ((LineChartView) charts.findViewById(R.id.chart)).getLineChartData();
    }

    @Test
    public void theMeasurementsAreListedAndTheChosenTypeIsChartedWithValueAndDateOnTap() throws Exception {
        // The list shows all 9 readings, but only the 3 of the chosen type become points.
        List<PointValue> points = chart("Glicemia").getLines().get(0).getValues();
        assertEquals(9, rows.getAdapter().getCount());
        assertEquals(Arrays.asList("Pressione", "Battito cardiaco", "Glicemia"), types.getItems());
        assertEquals("Glicemia", ((TextView) charts.findViewById(R.id.title)).getText().toString());
        assertEquals(3, points.size());

        LineChartView view = (LineChartView) charts.findViewById(R.id.chart);
        view.getOnValueTouchListener().onValueSelected(0, 1, points.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) charts.findViewById(android.support.design.R.id.snackbar_text);
        // The snackbar text is the value as an integer, then " il: ", then the reading's date and
        // time.
        assertEquals("98 il: 31-05-2016 08:30", snackbar.getText().toString());
    }

    @Test
    public void eachDateLabelStandsUnderItsOwnReading() throws Exception {
        LineChartData data = chart("Glicemia");
        List<PointValue> points = data.getLines().get(0).getValues();
        // Axis label i must sit at exactly the same x as point i; a delta of 0 allows no
        // difference.
        for (int i = 0; i < points.size(); i++)
            assertEquals(points.get(i).getX(), data.getAxisXBottom().getValues().get(i).getValue(), 0);
    }

    @Test
    public void onlyTheChosenTypesReadingsReachTheChart() throws Exception {
        List<String> expected = new ArrayList<>(), plotted = new ArrayList<>();
        // The expected values are Valore2 of each Pressione reading, in server order. Plotted y
        // values are cut to int and turned into strings, so they match only integer strings.
        for (Map<String, Object> r : server.account(1).rilevazioni)
            if (r.get("TipoRivelazione").equals("Pressione"))
                expected.add((String) r.get("Valore2"));
        for (PointValue p : chart("Pressione").getLines().get(0).getValues())
            plotted.add(String.valueOf((int) p.getY()));
        assertEquals(expected, plotted);
    }

    @Test
    public void aUserWithNoMeasurementsIsToldSo() throws Exception {
        // User 2 has no readings, so the button shows the nessuna_rilevazione alert instead of a
        // list.
        logIn(2);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_rilevazioni).performClick();
        awaitDialog(context.getString(R.string.nessuna_rilevazione));
    }

    @Test
    public void theAdministrationsAreListedWithOperatorTimeDrugAndDose() throws Exception {
        ListView list = open(1, R.id.btn_somministrazioni, "SomministrazioniList_Fragment", R.id.list_somministrazioni);
        assertTrue(list.getAdapter() instanceof SomministrazioniAdapter);
        assertEquals(3, list.getAdapter().getCount());
        // getView builds row 2 on its own, and its four fields are joined with ";" so one assert
        // checks them all.
        View row = list.getAdapter().getView(2, null, list);
        String shown = "";
        for (int id : new int[]{R.id.operatore, R.id.orario, R.id.farmaco, R.id.dose})
            shown += ((TextView) row.findViewById(id)).getText() + ";";
        assertEquals("Luca Neri;02-06-2016 08:00;Ramipril;5 mg;", shown);
    }
}
