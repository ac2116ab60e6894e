/*
 * Draws a square ring progress indicator: a full background circle plus an arc covering current
 * out of max of 360 degrees, starting from the side chosen by startMode. Stroke width, color and
 * starting side come from styled attributes read once in the constructor. setCurrent stores the
 * value and invalidates the view so onDraw repaints.
 */
package com.privevia.assemble.views.gold;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import log.Logger;

/**
 * 描述：进度条
 */
public class CircleProgressView extends View {

    public int max = 100;
    public int current;
    public float strokeWidth;
    // 进度的颜色
    public int color = Color.RED;
    public float startAngle;
    /**
     * 1：left
     * 2：top
     * 3：right
     * 4：bottom
     */
    public int startMode;

    public Paint bgPaint;
    public Paint progressPaint;

    public interface OnAnimProgressListener {
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, Logger.circleProgressViewAttrs);
        // The indices are positions in the attribute array passed above: 0 is the start mode
        // (default 1), 1 is the color and 2 is the stroke width.
        startMode = a.getInt(0, 1);
        // The default stroke is 4dp rounded to whole pixels; for example, at density 2.0 the value
        // is 4*2+0.5 = 8.5, which is cast to 8 px.
        strokeWidth = a.getDimension(2, (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f));
        color = a.getColor(1, color);
        a.recycle();


        //绘制圆形的画笔
        bgPaint = new Paint();
        //抗锯齿
        bgPaint.setAntiAlias(true);
        //设置线宽
        bgPaint.setStrokeWidth(strokeWidth);
        //设置样式为圆环
        bgPaint.setStyle(Paint.Style.STROKE);
        //设置圆环颜色
        bgPaint.setColor(Color.parseColor("#00eaecf0"));
        // The alpha byte 00 in this color makes the background ring fully transparent, so only the
        // progress arc shows.
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        //绘制进度
        progressPaint = new Paint();
        //抗锯齿
        progressPaint.setAntiAlias(true);
        //设置样式为圆环
        progressPaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        progressPaint.setStrokeWidth(strokeWidth);
        //设置圆环颜色
        progressPaint.setColor(color);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // drawArc measures angles clockwise from 3 o'clock, so mode 1 starts at the left (-180)
        // and mode 2 at the top (-90). Any mode outside 1–4 leaves startAngle at its default of 0,
        // the right side.
        if (startMode == 1) {
            startAngle = -180;
        } else if (startMode == 2) {
            startAngle = -90;
        } else if (startMode == 3) {
            startAngle = 0;
        } else if (startMode == 4) {
            startAngle = 90;
        }

    }

    public void setOnAnimProgressListener(OnAnimProgressListener onAnimProgressListener) {
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The value is computed in int arithmetic before widening: current 33 of max 100 gives
        // 11880/100 = 118 degrees, and max 0 throws ArithmeticException. It is passed to drawArc
        // as the sweep, not as an end angle.
        float endAngle = 360 * current / max;
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view's
        // bounds.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        //绘制底部圆环
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        //绘制进度
        canvas.drawArc(oval, startAngle, endAngle, false, progressPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //指定控件的宽和高都是宽度和高度之间的最小值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides become the smaller offered size regardless of measure mode; for example, 300
        // by 200 measures as 200 by 200.
        width = height = width < height ? width : height;
        setMeasuredDimension(width, height);
    }

}
