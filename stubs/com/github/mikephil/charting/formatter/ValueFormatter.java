/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (v3.1.0,
 * not served by the Maven registry): turns a chart value (an axis position or an entry's y) into
 * the text drawn for it. Subclasses override getFormattedValue.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
