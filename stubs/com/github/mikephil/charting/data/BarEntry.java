/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (v3.1.0, not served by
 * the Maven registry). The project only names the type (chart/dataset/IBarDataSet).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
