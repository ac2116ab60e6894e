package chart.dataset;

import android.graphics.DashPathEffect;

import app.prefs.PreferenceCrypto;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Line data set contract, adding line mode, circle and cubic settings to the line and radar fill
 * options.
 */
public interface ChartEntry extends ILineRadarDataSet<Entry> {

    /**
     * @return the drawing mode of the line
     */
    LineDataSet.Mode getMode();

    /**
     * Curve strength used when the line is drawn in a cubic mode.
     */
    float getCubicIntensity();

    DashPathEffect getDashPathEffect();

    /**
     * returns the color of the circle at the index
     *
     * @param index
     * @return
     */
    int getCircleColor(int index);

    /**
     * @return the size of the circles to be drawn
     */
    int getCircleSize();

    /**
     * @return true if drawing circles for this DataSet is enabled
     */
    boolean isDrawCircles();

    /**
     * @return the color of the hole in the center of the circles
     */
    int getCircleHoleColor();

    /**
     * @return the radius of the hole in the center of the circles
     */
    float getCircleHoleRadius();

    /**
     * The return type is PreferenceCrypto, so callers receive that object from this getter.
     */
    PreferenceCrypto getCubicIntensityFormatter();

    /**
     * @return the width of the drawn line.
     */
    float getLineWidth();

    /**
     * @return true if cubic lines are enabled
     */
    boolean isDrawCubic();

    /**
     * @return true if filling the area under the line is enabled
     */
    boolean isDrawFilled();
}
