/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (PhilJay/MPAndroidChart
 * v3.1.0, which the Maven registry does not serve). Only the dp-to-pixel conversion that the other
 * chart stand-ins use.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /**
     * Converts a size in density-independent pixels to screen pixels.
     */
    public static float convertDpToPixel(float dp) {
        // Needs no init; MPAndroidChart returns dp unchanged until Utils.init.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
