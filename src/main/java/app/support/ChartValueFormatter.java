package app.support;

import chart.formatter.LabelFormatter;

public class ChartValueFormatter extends LabelFormatter {
    @Override
    public String formatValue(float value) {
        // Drops the fraction toward zero, so 3.9 shows as "3" and -3.9 as "-3".
        return String.valueOf((Float.valueOf(value).intValue()));
    }
}
