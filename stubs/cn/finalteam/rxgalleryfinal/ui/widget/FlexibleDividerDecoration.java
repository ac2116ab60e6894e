/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.widget.FlexibleDividerDecoration
 * (FinalTeam/RxGalleryFinal, which the Maven registry does not serve): a RecyclerView divider
 * below each row, as thick as its size provider says for that row, in one colour. The providers
 * carry their shrunk names (c_2 colour, e_2 size) as the project's code implements them
 * (app/gallery/ConstantColorProvider, ConstantSizeProvider).
 */
package cn.finalteam.rxgalleryfinal.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Colour provider; the project's implementation only holds its colour. */
    public interface c_2 {
    }

    /** Size provider: the divider thickness in pixels for a row. */
    public interface e_2 {
        int a(int adapterPosition, RecyclerView parent);
    }

    private final Paint paint = new Paint();
    private final e_2 sizeProvider;

    public FlexibleDividerDecoration(int color, e_2 sizeProvider) {
        this.paint.setColor(color);
        this.sizeProvider = sizeProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position == RecyclerView.NO_POSITION ? 0 : sizeProvider.a(position, parent));
    }

    /**
     * Every child gets a divider, the last included, all in one colour. The library's decoration
     * leaves out the last one by default and asks its colour provider for each row.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + sizeProvider.a(position, parent), paint);
        }
    }
}
