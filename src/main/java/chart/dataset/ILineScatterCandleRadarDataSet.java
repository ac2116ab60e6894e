package chart.dataset;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Interface for datasets that draw highlight indicator lines.
 *
 */
public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IHighlightDataSet<T> {

  /// Returns true if vertical highlight indicator lines are enabled (drawn)
  boolean isVerticalHighlightIndicatorEnabled();

  /// Returns true if horizontal highlight indicator lines are enabled (drawn)
  boolean isHorizontalHighlightIndicatorEnabled();

  /// the line width of the highlight indicators
  float getHighlightLineWidth();

  /// the DashPathEffect used for the highlight lines
  DashPathEffect getDashPathEffectHighlight();
}
