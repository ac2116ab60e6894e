package chart.dataset;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Interface for bar datasets.
 *
 */
public interface IBarDataSet extends IHighlightDataSet<BarEntry> {

  /// Returns true if this DataSet is stacked or not.
  boolean isStacked();

  /// Returns the alpha value (transparency) that is used for drawing the highlight indicator bar.
  int getHighlightAlpha();

  /// Returns the labels used for the different value-stacks in the legend.
  String[] getStackLabels();
}
