/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.components.Legend (v3.1.0, not served
 * by the Maven registry): the row of colour marks and data set labels under the chart.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {

    /** Shape of the mark drawn in front of each label. */
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private float mFormSize = Utils.convertDpToPixel(8f);

    public float getFormSize() {
        return mFormSize;
    }
}
