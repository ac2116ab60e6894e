/*
 * Implements FlexibleDividerDecoration.e_2 by returning the same size for every adapter position
 * and parent, ignoring both arguments.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.ui.widget.FlexibleDividerDecoration;

public final class ConstantSizeProvider implements FlexibleDividerDecoration.e_2 {
    public final int size;

    public ConstantSizeProvider(int size) {
        this.size = size;
    }

    @Override
    public int a(int adapterPosition, RecyclerView parent) {
        return size;
    }

}
