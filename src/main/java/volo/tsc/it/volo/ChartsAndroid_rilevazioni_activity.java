/*
 * Shows a list of readings from the launching intent as a zoomable, horizontally scrollable line
 * chart, and shows a reading's details when it is tapped. onCreate reads the readings and the
 * chart name from the extras and configures the view. initCharts then turns each reading into two
 * points and one x-axis label. Reading i is plotted at x = i+1 on both lines, so a touched point's
 * index maps straight back to the same element of rivelazioniBeans in the touch listener.
 */
package volo.tsc.it.volo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import volo.tsc.it.volo.http.bean.RivelazioniBean;
import volo.tsc.it.volo.utils.Costant;

public class ChartsAndroid_rilevazioni_activity extends AppCompatActivity {

    private LineChartView chart;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LineChartData data;
    /**
     * These style flags are read only in initCharts and are applied to the first line alone, so
     * changing them later has no effect until the chart data is rebuilt.
     */
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = true;
    private boolean isCubic = true;
    private boolean hasLabelForSelected = true;
    private List<RivelazioniBean> rivelazioniBeans;
    private TextView title;
    private String nameCharts;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts_rilevazioni);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.bar_logo);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        title = (TextView) findViewById(R.id.title);
        Bundle extras = getIntent().getExtras();
        // The extras must hold a Serializable list of readings under Costant.RILEVAZIONI and a
        // chart name under "TIPO". initCharts iterates the list and compares the name, so both
        // have to be present before it runs.
        rivelazioniBeans = (List<RivelazioniBean>) extras.getSerializable(Costant.RILEVAZIONI);
        nameCharts = extras.getString("TIPO");
       title.setText(nameCharts);
        chart = (LineChartView) findViewById(R.id.chart);
        data = new LineChartData();

        chart.setInteractive(true);
        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.setViewportCalculationEnabled(true);
        data.setBaseValue(Float.POSITIVE_INFINITY);
        // Runs after the chart is configured and after data exists, because it fills data and
        // attaches it to the chart.
        initCharts();
    }

    private void initCharts() {
        List<PointValue> yValuesmin = new ArrayList<>();
        List<PointValue> yValuesmax = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // An empty list leaves both lines and the x axis with no values.
        for (int i=0; i<rivelazioniBeans.size(); i++) {
            RivelazioniBean rivelazioniBean = rivelazioniBeans.get(i);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm");
            Date date = new Date();
            // A string that fails to parse only prints a stack trace and the loop goes on, because
            // the axis label below uses the raw getDataOra string, not the parsed date.
            try {
                date = formatter.parse(rivelazioniBean.getDataOra());
                formatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.d("ChartsActivity", "elementi : " + rivelazioniBean.getValore());
            Log.d("ChartsActivity", "elementi2 : " + rivelazioniBean.getValore2());
            Log.d("ChartsActivity", "elementi date : " + rivelazioniBean.getDataOra());
            // getValore must hold an integer string, since Integer.parseInt throws
            // NumberFormatException otherwise.
            yValuesmin.add(new PointValue(i+1,Integer.parseInt(rivelazioniBean.getValore())));
            // An empty getValore2 is plotted as 0. For example, a first reading with valore "120"
            // and valore2 "" gives red point (1,120) and blue point (1,0).
            yValuesmax.add(new PointValue(i+1, Integer.parseInt(rivelazioniBean.getValore2().equals("") ? "0" : rivelazioniBean.getValore2())));
            // The label uses the same x as both points, so each date string sits under its
            // reading.
            axisValues.add(new AxisValue(i+1,rivelazioniBean.getDataOra().toCharArray()));
        }

        // The blue line carries valore2 and the red line carries valore. The blue line is always
        // added to the chart.
        Line line = new Line(yValuesmax).setColor(Color.BLUE);
        Line line2 = new Line(yValuesmin).setColor(Color.RED);


        List<Line> lines = new ArrayList<>();
        lines.add(line);
        // For the chart named "Battito cardiaco" only the valore2 line is shown, and the red
        // valore line is left out.
        if(!nameCharts.equals("Battito cardiaco"))
            lines.add(line2);
        // These settings are applied to the blue line only; line2 keeps the library's defaults.
        line.setShape(shape);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(hasLabels);
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);

        data.setLines(lines);


        Axis axisY = new Axis().setHasLines(true);
        axisY.setName("Valore");
        data.setAxisYLeft(axisY);

        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(true);
        axisX.setName("Data");
        // Allows axis labels of up to 20 characters, which fits a full date-time string in the
        // 16-character dd-MM-yyyy hh:mm form.
        axisX.setMaxLabelChars(20);

        data.setAxisXBottom(axisX);

        // The data is attached only after its lines and axes are set, and then the touch listener
        // is registered.
        chart.setLineChartData(data);
        chart.setOnValueTouchListener(new ValueTouchListener());
    }
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            // pointIndex equals the reading's index, so whichever line is touched, the snackbar
            // shows that reading's valore and its date string.
            Snackbar.make(coordinatorLayout,  rivelazioniBeans.get(pointIndex).getValore() +" il: " +rivelazioniBeans.get(pointIndex).getDataOra(),Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void onValueDeselected() {

        }

    }
}
