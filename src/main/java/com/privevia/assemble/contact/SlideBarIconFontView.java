package com.privevia.assemble.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar at the side of a contact list: the index letters stacked top to bottom; touching
 * or dragging over it reports the letter under the finger, and lifting the finger reports null.
 */
public class SlideBarIconFontView extends View {

    /** One entry of the bar: its text and text size in pixels. */
    public static class IndexItem {
        public String text;
        public float textSize;
    }

    public interface OnIndexSelectListener {
        /** The letter under the finger, or null once the finger is lifted. */
        void onIndexSelected(String text);
    }

    public List<IndexItem> indexs = new ArrayList<>();
    public OnIndexSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideBarIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexs(List<IndexItem> indexs) {
        // A null list becomes empty. A given list is kept by reference, so later changes to it
        // show on the next draw.
        this.indexs = indexs == null ? new ArrayList<IndexItem>() : indexs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.isEmpty()) {
            return;
        }
        // The height is split into equal cells: 260 px and 26 letters give 10 px each, so letter 3
        // is centred at 35.
        float cell = (float) getHeight() / indexs.size();
        for (int i = 0; i < indexs.size(); i++) {
            IndexItem item = indexs.get(i);
            paint.setTextSize(item.textSize);
            // drawText takes the baseline. Adding a third of the text size pulls the glyph down to
            // about the cell centre.
            canvas.drawText(item.text, getWidth() / 2f, cell * i + cell / 2f + item.textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without letters or a listener, the touch goes to default handling.
        if (indexs.isEmpty() || listener == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onIndexSelected(null);
            return true;
        }
        // The touch position is scaled to an index: at 260 px with 26 letters, y 55 gives 5. The
        // clamp below maps drags above or below the bar to the first or last letter.
        int i = (int) (event.getY() / getHeight() * indexs.size());
        i = Math.max(0, Math.min(indexs.size() - 1, i));
        listener.onIndexSelected(indexs.get(i).text);
        // Returning true for the first touch is what brings the following move and up events here.
        return true;
    }
}
