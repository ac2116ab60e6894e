/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry (v3.1.0, not served by
 * the Maven registry). The project only names the type (chart/dataset/IPieDataSet).
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
