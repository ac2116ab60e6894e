package chart.dataset;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Interface for pie datasets.
 *
 */
public interface IPieDataSet extends IDataSet<PieEntry> {

}
