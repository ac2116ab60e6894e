/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.interfaces.dataprovider.
 * LineDataProvider (v3.1.0, not served by the Maven registry): what a line chart tells the code
 * that works out where the area under a line ends (its data and the y range on screen).
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {

    LineData getLineData();

    float getYChartMax();

    float getYChartMin();
}
