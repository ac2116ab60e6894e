/*
 * Stands in for LargeImageView's com.shizhefei.view.largeimage.LargeImageView (LuckyJayce/
 * LargeImage, which the Maven registry does not serve): a View that shows a possibly very large
 * image. It decodes the image from the factory at a sample size that fits the view's width and
 * draws it fitted to the width, centred vertically when shorter than the view; when the image is
 * taller than the view, a finger drag scrolls it.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

public class LargeImageView extends View {

    private BitmapDecoderFactory mFactory;
    private Bitmap mBitmap;
    private int mDecodedForWidth;
    private float mScrollY;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image the factory reads; decoding happens when the view has a size. */
    public void setImage(BitmapDecoderFactory factory) {
        mFactory = factory;
        mBitmap = null;
        mDecodedForWidth = 0;
        mScrollY = 0;
        invalidate();
    }

    private void decodeIfNeeded() {
        if (mFactory == null || getWidth() == 0 || (mBitmap != null && mDecodedForWidth == getWidth())) {
            return;
        }
        int[] info = mFactory.getImageInfo();
        if (info == null || info[0] <= 0 || info[1] <= 0) {
            return;
        }
        int sample = 1;
        while (info[0] / (sample * 2) >= getWidth()) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            BitmapRegionDecoder decoder = mFactory.made();
            try {
                // Decodes the whole image into one bitmap; the library decodes only the visible
                // tiles as needed.
                mBitmap = decoder.decodeRegion(new Rect(0, 0, info[0], info[1]), options);
            } finally {
                decoder.recycle();
            }
            mDecodedForWidth = getWidth();
        } catch (IOException e) {
            mBitmap = null;
        }
    }

    private float shownHeight() {
        return mBitmap.getHeight() * ((float) getWidth() / mBitmap.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        decodeIfNeeded();
        if (mBitmap == null) {
            return;
        }
        float height = shownHeight();
        float top = height < getHeight() ? (getHeight() - height) / 2f : -mScrollY;
        canvas.drawBitmap(mBitmap, null, new RectF(0, top, getWidth(), top + height), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float max = Math.max(0f, shownHeight() - getHeight());
                mScrollY = Math.max(0f, Math.min(max, mScrollY + mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }
}
