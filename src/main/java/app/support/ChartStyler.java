/*
 * Styles and fills an MPAndroidChart line chart. styleChart sets a fixed look and returns the same
 * chart: no description or legend, a left axis only that starts at zero, and bottom x labels one
 * unit apart. setChartData installs an x label formatter that maps each x value to its entry's
 * data. It then either replaces the values of the first existing data set or builds a new blue
 * data set.
 */
package app.support;

import android.graphics.Color;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartStyler {

    /**
     * 样式化图表
     */
    public static LineChart styleChart(LineChart chart) {

        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无数据");
        chart.setDrawGridBackground(true);
        chart.setScaleEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.setExtraBottomOffset(10);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGridColor(Color.parseColor("#30CCCCCC"));
        xAxis.setYOffset(0);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisLineWidth(1);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#30CCCCCC"));
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(10f);
        leftAxis.setAxisMinimum(0);
        // mAxisRange becomes the distance from the current maximum down to the zero minimum; a
        // maximum of 80 gives 80.
        leftAxis.mAxisRange = Math.abs(leftAxis.mAxisMaximum - 0);
        return chart;
    }

    public static void setChartData(final LineChart chart, final List<Entry> entries) {
        XAxis axis = chart.getXAxis();
        // The label is the toString of the data of the entry whose x equals value exactly. The
        // last match wins and no match gives an empty label: with entries at x 1 and 2, value 2.0
        // shows entry 2's data.
        axis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                String index = "";
                for (Entry entry : entries) {
                    if (value == entry.getX()) {
                        index = entry.getData().toString();
                    }
                }

                return index;
            }
        });

        chart.invalidate();
        try {
            // An existing first data set is reused, keeping its styling, and refreshed through the
            // set, data and chart notify calls. A new set is made only when there is no data or no
            // set.
            if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
                set1.setValues(entries);
                set1.notifyDataSetChanged();
                ((LineData) chart.getData()).notifyDataChanged();
                chart.notifyDataSetChanged();
            }else {
                LineDataSet set1 = new LineDataSet(entries, "");
                set1.setMode(LineDataSet.Mode.STEPPED);
                int appColor= Color.parseColor("#1B75FF");

                // Set.setColors(int...)
                if(set1.getColors() == null) {
                    set1.setColors(new ArrayList());
                }

                // Clearing and then adding leaves exactly one color, so the whole line uses it.
                set1.getColors().clear();
                set1.getColors().add(Integer.valueOf(appColor));

                set1.setLineWidth(1);
                // This later mode call overrides the STEPPED one above, so lines are drawn as
                // cubic curves.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(true);
                // Point values show as truncated integers through ChartValueFormatter.
                set1.setValueFormatter(new ChartValueFormatter());
                set1.setHighlightEnabled(true);

                chart.setData(new LineData(set1));
                chart.invalidate();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
