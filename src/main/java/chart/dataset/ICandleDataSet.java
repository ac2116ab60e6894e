package chart.dataset;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Candle sets also inherit the highlight line settings of the line, scatter, candle and radar
 * base.
 */
public interface ICandleDataSet extends ILineScatterCandleRadarDataSet<CandleEntry> {

    /// Returns shadow color for all entries
    int getShadowColor();

    /// Returns the neutral color (for open == close)
    int getNeutralColor();
}
