/*
 * Draws a circular progress ring made of a thin background circle, an arc for the current share of
 * the maximum and the percentage text centred inside. Colours, stroke width, text size and
 * progress values come from styled attributes, with the field defaults as fallbacks. All geometry
 * uses only the width saved in onMeasure, so the ring is drawn within a square of that width.
 */
package com.privevia.assemble.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import log.Logger;

/**
 * 圆环进度条
 */
public class RingProgressView extends View {
    //自定义属性
    public int circleColor = Color.GREEN;
    public int progressColor = Color.RED;
    public int strokeWidth = 10;//px定义圆环线宽度
    public int textSize = 20;
    public int textColor = Color.BLUE;

    public int currentProgress = 60;
    public int maxProgress = 100;
    /**
     * Set in onMeasure and used by onDraw for both axes; it is 0 before the first measure.
     */
    public int measuredWidth;

    public Context context;
    public Paint paint;
    public RingProgressView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs,0);
        this.context=context;
        //属性设值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Logger.ringProgressAttrs);
        // Attribute indices read here: 2 ring colour, 3 progress colour, 4 stroke width, 6 text
        // size, 5 text colour, 0 current progress and 1 max progress.
        circleColor = typedArray.getColor(2,circleColor);
        progressColor = typedArray.getColor(3,progressColor);
        // Dimensions fall back to 10 dp and 20 dp converted to pixels, not to the pixel values the
        // fields start with.
        strokeWidth = (int) typedArray.getDimension(4,dpToPx(10));
        textSize = (int) typedArray.getDimension(6,dpToPx(20));
        textColor = typedArray.getColor(5,textColor);

        currentProgress = typedArray.getInt(0,currentProgress);
        maxProgress = typedArray.getColor(1,maxProgress);

        typedArray.recycle();

        //画笔初始化
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public final int dpToPx(int dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return  (int)(dp*density+0.5f);
    }

    /**
     * Only stores the value; unlike setMaxProgress it does not call invalidate.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }
    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = measuredWidth;
        // The radius pulls the ring inward by half the stroke: width 200 and stroke 20 give 100 -
        // 10 = 90.
        float radius = (float)centre/2-(float)strokeWidth/2;

        //画圆环
        paint.setStyle(Paint.Style.STROKE);  //空圆
        // The background circle uses half the stroke width, and the progress arc below uses the
        // full width.
        paint.setStrokeWidth((float) strokeWidth/2);
        paint.setColor(circleColor);
        canvas.drawCircle((float)centre / 2, (float)centre / 2, radius, paint);

        //画进度
        RectF oval = new RectF((float) strokeWidth/2, (float) strokeWidth/2, measuredWidth-(float) strokeWidth/2, measuredWidth-(float) strokeWidth/2);  // 用于定义的圆弧的形状和大小的界限
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        // The sweep is proportional: 60 of 100 gives 216 degrees, drawn clockwise from 0, the 3
        // o'clock position. maxProgress must be non-zero, because the integer percentage below
        // divides by it.
        float arc=(float)360*(float)currentProgress/(float)maxProgress;
        canvas.drawArc(oval, 0, arc, false, paint);  //根据进度画圆弧

        //画百分比
        int percent = (100 * currentProgress / (maxProgress ));
        String percentText=percent+"%";
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize((float)textSize);
        paint.setStrokeWidth(0);
        Rect r= new Rect();
        paint.getTextBounds(percentText, 0, percentText.length(), r);
        float x = ((float) measuredWidth / 2) - ((float) r.width() / 2);
        // Adding half the text-bounds height to the centre places the text vertically centred by
        // its bounds.
        float y = (float) measuredWidth / 2 + (float) r.height() / 2;  //文字垂直居中
        canvas.drawText(percentText, x, y, paint); //画出进度百分比
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
