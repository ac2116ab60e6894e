/*
 * Adds to IDataSet a getter for the color used for highlights.
 */
package chart.dataset;

import com.github.mikephil.charting.data.Entry;

/**
 * 接口：带高亮颜色的数据集
 */
public interface IHighlightDataSet<T extends Entry> extends IDataSet<T> {
    int getHighlightColor();
}
