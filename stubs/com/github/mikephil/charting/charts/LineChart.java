/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (PhilJay/
 * MPAndroidChart v3.1.0, which the Maven registry does not serve). A View that keeps its LineData,
 * its axes, legend and description, and in onDraw draws the grid background, the axis grid lines,
 * axis lines and labels, each data set's line (linear, stepped or cubic), its point circles and
 * value labels, or the no-data text when there are no entries. With scaling enabled, two fingers
 * zoom the x axis and one finger pans it; long clicks still reach the View's listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends View implements LineDataProvider {

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;
    private boolean mScaleEnabled = true;
    private float mExtraBottomOffset = 0f;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mMinOffset = Utils.convertDpToPixel(15f);

    /** Horizontal zoom (1 = whole range) and pan in pixels (0 or less). */
    private float mZoomX = 1f;
    private float mPanX = 0f;
    private float mLastTouchX;
    private ScaleGestureDetector mScaleDetector;

    public LineChart(Context context) {
        super(context);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(detector.getFocusX(), detector.getScaleFactor());
                return true;
            }
        });
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Text shown while the chart has no entries. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Whether the user may zoom and pan the chart with touch gestures. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public LineData getData() {
        return mData;
    }

    /** Sets the data, recomputes the axes and schedules a redraw. */
    public void setData(LineData data) {
        mData = data;
        mZoomX = 1f;
        mPanX = 0f;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the axis ranges after the data changed. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() <= 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps never highlight an entry here, and a double tap does not zoom. MPAndroidChart's
        // LineChart does both by default.
        boolean handled = super.onTouchEvent(event);
        if (!mScaleEnabled || mData == null) {
            return handled;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the x axis zooms and pans here, and a pan stops with the finger. In
                // MPAndroidChart, setScaleEnabled also lets the y axis scale, and a drag keeps
                // moving with deceleration by default.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mZoomX > 1f) {
                    mPanX += event.getX() - mLastTouchX;
                    clampPan();
                    invalidate();
                }
                mLastTouchX = event.getX();
                break;
            default:
                break;
        }
        return true;
    }

    private void zoomAround(float focusX, float factor) {
        float width = mContent.width();
        if (width <= 0) {
            return;
        }
        float fraction = (focusX - mContent.left - mPanX) / (width * mZoomX);
        mZoomX = Math.max(1f, Math.min(20f, mZoomX * factor));
        mPanX = focusX - mContent.left - fraction * width * mZoomX;
        clampPan();
        invalidate();
    }

    private void clampPan() {
        float min = mContent.width() - mContent.width() * mZoomX;
        mPanX = Math.max(min, Math.min(0f, mPanX));
    }

    private float toPixelX(float x) {
        float range = mXAxis.mAxisRange == 0 ? 1f : mXAxis.mAxisRange;
        return mContent.left + mPanX + (x - mXAxis.mAxisMinimum) / range * mContent.width() * mZoomX;
    }

    private float toValueX(float px) {
        float range = mXAxis.mAxisRange == 0 ? 1f : mXAxis.mAxisRange;
        return mXAxis.mAxisMinimum + (px - mContent.left - mPanX) / (mContent.width() * mZoomX) * range;
    }

    private float toPixelY(YAxis axis, float y) {
        float range = axis.mAxisRange == 0 ? 1f : axis.mAxisRange;
        return mContent.bottom - (y - axis.mAxisMinimum) / range * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() <= 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        mAxisLeft.computeAxisValues(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeAxisValues(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        computeContentRect();
        mXAxis.computeAxisValues(toValueX(mContent.left), toValueX(mContent.right));

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mContent.left, mContent.top - mMinOffset, mContent.right, mContent.bottom);
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        canvas.restore();
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float widestLabel(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        ValueFormatter formatter = axis.getValueFormatter();
        float widest = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            widest = Math.max(widest, mTextPaint.measureText(formatter.getFormattedValue(axis.mEntries[i])));
        }
        return widest;
    }

    private void computeContentRect() {
        float left = mMinOffset;
        float right = mMinOffset;
        float top = mMinOffset;
        float bottom = mMinOffset + mExtraBottomOffset;
        if (labelsOutside(mAxisLeft)) {
            left += widestLabel(mAxisLeft) + mAxisLeft.getXOffset() * 2f;
        }
        if (labelsOutside(mAxisRight)) {
            right += widestLabel(mAxisRight) + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelHeight = mXAxis.getTextSize() + mXAxis.getYOffset();
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
        }
        if (mLegend.isEnabled() && hasLegendLabels()) {
            bottom += mLegend.getTextSize() + mLegend.getYOffset();
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            mPaint.setStrokeWidth(axis.getGridLineWidth());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = toPixelY(axis, axis.mEntries[i]);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = leftSide ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(axis.getTextSize());
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float x;
            if (leftSide) {
                mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? mContent.left - axis.getXOffset() : mContent.left + axis.getXOffset();
            } else {
                mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? mContent.right + axis.getXOffset() : mContent.right - axis.getXOffset();
            }
            ValueFormatter formatter = axis.getValueFormatter();
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = toPixelY(axis, axis.mEntries[i]) + axis.getTextSize() / 2.5f + axis.getYOffset();
                canvas.drawText(formatter.getFormattedValue(axis.mEntries[i]), x, y, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean atTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE;
        float slack = 0.5f;
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = toPixelX(mXAxis.mEntries[i]);
                if (x >= mContent.left - slack && x <= mContent.right + slack) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            if (atTop || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
            }
            if (!atTop) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(mXAxis.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter formatter = mXAxis.getValueFormatter();
            float textSize = mXAxis.getTextSize();
            float offset = mXAxis.getYOffset();
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float value = mXAxis.mEntries[i];
                float x = toPixelX(value);
                if (x < mContent.left - slack || x > mContent.right + slack) {
                    continue;
                }
                String label = formatter.getFormattedValue(value);
                switch (pos) {
                    case TOP:
                        canvas.drawText(label, x, mContent.top - offset, mTextPaint);
                        break;
                    case TOP_INSIDE:
                        canvas.drawText(label, x, mContent.top + offset + textSize, mTextPaint);
                        break;
                    case BOTTOM_INSIDE:
                        canvas.drawText(label, x, mContent.bottom - offset, mTextPaint);
                        break;
                    case BOTH_SIDED:
                        canvas.drawText(label, x, mContent.top - offset, mTextPaint);
                        canvas.drawText(label, x, mContent.bottom + offset + textSize, mTextPaint);
                        break;
                    default:
                        canvas.drawText(label, x, mContent.bottom + offset + textSize, mTextPaint);
                        break;
                }
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getValues();
        int count = entries.size();
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = toPixelX(entries.get(i).getX());
            // Every set is placed against the left axis range. MPAndroidChart maps each set
            // through the axis it depends on, so a set bound to the right axis can appear at
            // another height here.
            ys[i] = toPixelY(mAxisLeft, entries.get(i).getY());
        }

        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        float intensity = set.getCubicIntensity();
        for (int i = 1; i < count; i++) {
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                    break;
                case CUBIC_BEZIER: {
                    int prevPrev = Math.max(i - 2, 0);
                    int next = Math.min(i + 1, count - 1);
                    float prevDx = (xs[i] - xs[prevPrev]) * intensity;
                    float prevDy = (ys[i] - ys[prevPrev]) * intensity;
                    float curDx = (xs[next] - xs[i - 1]) * intensity;
                    float curDy = (ys[next] - ys[i - 1]) * intensity;
                    path.cubicTo(xs[i - 1] + prevDx, ys[i - 1] + prevDy,
                            xs[i] - curDx, ys[i] - curDy, xs[i], ys[i]);
                    break;
                }
                case HORIZONTAL_BEZIER: {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                    break;
                }
                default:
                    path.lineTo(xs[i], ys[i]);
                    break;
            }
        }
        // No area is ever filled under the line here, unlike MPAndroidChart's LineChart when a set
        // has filling turned on.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth());
        // The whole line takes the set's first colour. MPAndroidChart's linear mode draws each
        // segment in its own colour from the set's colour list when that list holds more than one.
        mPaint.setColor(set.getColor(0));
        canvas.drawPath(path, mPaint);

        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], set.getCircleRadius(), mPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], set.getCircleHoleRadius(), mPaint);
                }
            }
        }

        if (set.isDrawValuesEnabled()) {
            ValueFormatter formatter = set.getValueFormatter();
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(set.getValueTextSize());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float lift = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : Utils.convertDpToPixel(5f);
            for (int i = 0; i < count; i++) {
                canvas.drawText(formatter.getFormattedValue(entries.get(i).getY()), xs[i], ys[i] - lift, mTextPaint);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.length() == 0) {
            return;
        }
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(mDescription.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - mMinOffset - mDescription.getXOffset(),
                getHeight() - mMinOffset - mDescription.getYOffset(), mTextPaint);
    }

    private boolean hasLegendLabels() {
        if (mData == null) {
            return false;
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The legend is always one row of squares at the bottom left. MPAndroidChart lays out its
     * legend from the Legend's alignment, orientation and form settings.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || !hasLegendLabels()) {
            return;
        }
        float form = mLegend.getFormSize();
        float x = mMinOffset;
        float baseline = getHeight() - mMinOffset - mExtraBottomOffset;
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - form, x + form, baseline, mPaint);
            x += form + mLegend.getXOffset();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + mLegend.getXOffset() * 2f;
        }
    }
}
