/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.formatter.IFillFormatter (v3.1.0,
 * not served by the Maven registry). The project's code only names the type (chart/dataset); it
 * calls none of its members and the line stand-in draws no filled area.
 */
package com.github.mikephil.charting.formatter;

/**
 * No members here; MPAndroidChart declares getFillLinePosition(ILineDataSet, LineDataProvider).
 */
public interface IFillFormatter {
}
