package app.support;

import android.graphics.Color;

import chart.data.LineChartData;
import chart.formatter.LabelFormatter;
import chart.utils.DisplayUtils;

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

        chart.getDescription().a = false;
        chart.setNoDataText("暂无数据");
        chart.setDrawGridBackground(true);
        chart.setScaleEnabled(true);
        chart.getAxisRight().a = false;
        chart.setExtraBottomOffset(10);

        chart.getLegend().a = false;

        XAxis xAxis = chart.getXAxis();
        xAxis.C = XAxis.XAxisPosition.BOTTOM;
        xAxis.j = DisplayUtils.dpToPx(1);
        xAxis.e = Color.BLACK;
        xAxis.a(10f);
        xAxis.q = true;
        xAxis.s = true;
        xAxis.o = 1f;
        xAxis.p = true;
        xAxis.g = Color.parseColor("#30CCCCCC");
        xAxis.c = DisplayUtils.dpToPx(0);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.j = DisplayUtils.dpToPx(1);
        leftAxis.H = YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        leftAxis.q = true;
        leftAxis.g = Color.parseColor("#30CCCCCC");
        leftAxis.e = Color.BLACK;
        leftAxis.a(10f);
        leftAxis.x = true;
        leftAxis.z = 0;
        // Range is the maximum minus the axis minimum fixed at 0 just above, so a maximum of 50
        // gives 50.
        leftAxis.A = Math.abs(leftAxis.y - 0);
        return chart;
    }

    public static void setChartData(final LineChart chart, final List<Entry> entries) {
        XAxis axis = chart.getXAxis();
        // Labels come from each entry's data object at an exactly matching x; an x with no entry
        // gets an empty label, and when several entries match, the last one wins.
        axis.f = new LabelFormatter(){
            @Override
            public String formatValue(float value) {
                String index = "";
                for (Entry entry : entries) {
                    if (value == entry.getX()) {
                        index = entry.getData().toString();
                    }
                }

                return index;
            }
        };

        chart.invalidate();
        try {
            // Reuses the first data set when one exists so that only its values change; otherwise
            // a new set is built.
            if (chart.getData() != null && ((LineChartData) chart.getData()).getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) ((LineChartData) chart.getData()).getDataSet(0);
                set1.o = entries;
                // Recomputes the set's bounds after its entries change, before the chart is
                // notified.
                set1.c0();
                ((LineChartData) chart.getData()).notifyDataChanged();
                chart.h();
            }else {
                LineDataSet set1 = new LineDataSet(entries, "");
                // This mode is overwritten with CUBIC_BEZIER below, so the stepped setting never
                // takes effect.
                set1.A = LineDataSet.Mode.STEPPED;
                int appColor= Color.parseColor("#1B75FF");

                // Set.setColors(int...)
                if(set1.a == null) {
                    set1.a = new ArrayList();
                }

                set1.a.clear();
                set1.a.add(Integer.valueOf(appColor));

                set1.z = DisplayUtils.dpToPx(1);
                set1.A = LineDataSet.Mode.CUBIC_BEZIER;
                set1.H = true;
                set1.j = true;
                set1.f = new ChartValueFormatter();
                set1.e = true;

                chart.setData(new LineChartData(set1));
                chart.invalidate();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
