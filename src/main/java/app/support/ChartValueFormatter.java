/*
 * Labels chart values as whole numbers by truncating toward zero, so 3.9 shows "3" and -2.7 shows
 * "-2".
 */
package app.support;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class ChartValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((Float.valueOf(value).intValue()));
    }
}
