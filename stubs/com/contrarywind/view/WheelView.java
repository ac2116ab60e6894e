/*
 * Stands in for Android-PickerView's com.contrarywind.view.WheelView (Bigkoo/Android-PickerView,
 * which the Maven registry does not serve). The project only uses its DividerType values and
 * setLabel, so this wheel draws its selection band (two divider lines, across the whole width for
 * FILL) and the unit label beside the centre.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

    /** How the divider lines around the selected row are drawn. */
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private String label;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dividerPaint.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
        dividerPaint.setStrokeWidth(density);
        labelPaint.setColor(Color.rgb(0x2a, 0x2a, 0x2a));
        labelPaint.setTextSize(16 * density);
    }

    /** Text drawn after the selected item, e.g. a unit such as "年". */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = labelPaint.getTextSize() * 2f;
        float top = (getHeight() - rowHeight) / 2f;
        // The lines always span the full width, whatever the DividerType. The library's WheelView
        // draws shorter lines for WRAP and a circle for CIRCLE.
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, dividerPaint);
        if (label != null) {
            float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(label, getWidth() / 2f + labelPaint.getTextSize(), baseline, labelPaint);
        }
    }
}
