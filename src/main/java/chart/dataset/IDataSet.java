package chart.dataset;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Interface for datasets.
 *
 */
public interface IDataSet<T extends Entry> {

  /// Recalculates the minimum and maximum values within the given x-range.
  void calcMinMax(float fromX, float toX);

  /// 该数据集中的数据点数量
  int getEntryCount();

  /// Returns the entry object found at the given x-value with the closest y-value to the
  /// y-value given, using the given rounding.
  T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);

  /**
   * Looks up an entry by both x and y value, unlike the x-only lookups with rounding.
   */
  T getEntryForXY(float xValue, float yValue);

  /// Returns the Entry object at the given index.
  T getEntryForIndex(int index);

  /// Returns the index of the provided Entry within the DataSet's internal data.
  int getEntryIndex(T entry);

  /// Returns all Entry objects found at the given x-value.
  List<T> getEntriesForXValue(float xValue);

  /**
   * The y and x bounds of this set; calcMinMax recalculates them for an x-range, so read them
   * after it runs.
   */
  float getYMin();

  float getYMax();

  float getXMin();

  float getXMax();

  boolean isGroupingEnabled();

  boolean isDashedLineEnabled();

  /// Returns the value text color at the given index.
  int getValueTextColorAt(int index);

  /**
   * A single set colour; getColorAt gives per-index colours taken from getColors.
   */
  int getColor();

  /// returns an integer color at the specified index.
  int getColorAt(int index);

  /// @return the color array of this DataSet
  List<Integer> getColors();

  /// Returns the value-formatter object that this IDataSet object uses for formatting
  /// values of the entries contained in this DataSet.
  ValueFormatter getValueFormatter();

  /// Returns whether or not this DataSet should draw values or not.
  boolean isDrawValuesEnabled();

  /// Returns whether or not highlighting of this IDataSet is enabled.
  boolean isHighlightEnabled();

  /// Returns the Typeface used for the value labels.
  Typeface getValueTypeface();

  /// Returns the size the value-label values of the DataSet are drawn with.
  float getValueTextSize();

  /// @return true if this DataSet is visible inside the chart, or false if it is currently hidden.
  boolean isVisible();

  /// the size the legend object will have in the legend.
  float getFormSize();

  /// the width that the legend line will have in the legend.
  float getFormLineWidth();

  /// Line dash path effect used for shapes that consist of lines.
  DashPathEffect getFormLineDashEffect();

  /// the shape that is drawn in the legend.
  Legend.LegendForm getForm();

  /**
   * Text that identifies this data set, for example next to its form in the legend.
   */
  String getLabel();

  /// Returns the axis this DataSet is plotted against.
  YAxis.AxisDependency getAxisDependency();

  /// Sets the IFillFormatter used for determining the end-point for filling a DataSet.
  void setFillFormatter(IFillFormatter formatter);

  /// Returns the IFillFormatter used for determining the end-point for filling a DataSet.
  IFillFormatter getFillFormatter();
}
