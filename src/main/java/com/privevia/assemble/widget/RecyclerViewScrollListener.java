/*
 * Scroll listener that inspects the layout manager on each scroll and asks linear, grid or
 * staggered grid layouts for their last completely visible position. For staggered grids it
 * reduces the per-span positions to the largest one. Any other layout manager makes onScrolled
 * throw a RuntimeException.
 */
package com.privevia.assemble.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * recyclerview 滑动监听
 */
@Deprecated
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Buffer for the per-span positions of a staggered grid, allocated once with the span count on
     * first use and reused on later scrolls.
     */
    public int[] into;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //dy>0表示向下滑动
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            linearManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (into == null) {
                into = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
            findMax(into);
        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }

    /**
     * Returns the largest entry and needs at least one element; for positions {4, 7, 5} it returns
     * 7.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
