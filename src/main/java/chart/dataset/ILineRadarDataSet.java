package chart.dataset;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * Baseinterface for all LineRadarDataSets.
 *
 */
public interface ILineRadarDataSet<T extends Entry> extends ILineScatterCandleRadarDataSet<T> {

  /// the color used to fill the area beneath the line
  int getFillColor();

  /// transparency used for filling area beneath the line.
  int getFillAlpha();

  /// the stroke width of the line
  float getLineStrokeWidth();

  /// true if the area beneath the line is drawn filled
  boolean isDrawFilledEnabled();

  /// the drawable used for filling the area beneath the line
  Drawable getFillDrawable();
}
