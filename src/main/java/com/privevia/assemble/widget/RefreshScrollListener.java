/*
 * Tracks scrolling of the list inside RefreshNewRecyclerView and starts load-more when scrolling
 * stops at the bottom. onScrolled stores the last visible position in the owning view, and
 * onScrollStateChanged reads it back, so the check uses the position from the latest scroll.
 * Unless the footer status is 3 or 4, reaching the bottom calls onLoadMore and switches the footer
 * to loading.
 */
package com.privevia.assemble.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RefreshScrollListener extends RecyclerView.OnScrollListener{
    public final RefreshNewRecyclerView refreshView;

    public RefreshScrollListener(RefreshNewRecyclerView refreshView) {
        this.refreshView=refreshView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        refreshView.scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        //判断是否已滑到底部并且停止了滚动
        if ( childCount > 0&& refreshView.scrollState == RecyclerView.SCROLL_STATE_IDLE && refreshView.lastVisiblePosition >= itemCount - 1) {
            // auto load more
            if (this.refreshView.adapter != null && this.refreshView.adapter.footerStatus == 4) {//清除更多布局
                return;
            }
            if (this.refreshView.adapter != null && this.refreshView.adapter.footerStatus == 3) {//已经最后一页
                return;
            }
            // onLoadMore runs before the footer switches to loading. Another idle state at the
            // bottom while the status is 1 or 2 calls it again.
            if (this.refreshView.refreshListener != null) {
                this.refreshView.refreshListener.onLoadMore();
            }
            this.refreshView.setFooterStatus(1);//正在加载
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //获取最后一个可见的ItemPosition
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager; in
        // both branches findLastVisibleItemPosition also counts partly visible rows.
        if (layoutManager instanceof GridLayoutManager) {//判断是否是GridLayoutManager

            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            refreshView.lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();

        } else if (layoutManager instanceof LinearLayoutManager) {//判断是否是LinearLayoutManager

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            refreshView.lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {//判断是否是StaggeredGridLayoutManager

            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (refreshView.lastPositions == null) {
                refreshView.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            // Each span reports its own last position and the largest one wins; with {8, 10}
            // across two spans, lastVisiblePosition becomes 10.
            staggeredGridLayoutManager.findLastVisibleItemPositions(refreshView.lastPositions);
            int max = refreshView.lastPositions[0];
            for (int lastPosition : refreshView.lastPositions) {
                if (lastPosition > max) {
                    max = lastPosition;
                }
            }
            refreshView.lastVisiblePosition = max;

        } else {
            // Any other layout manager makes every scroll throw.
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
    }
}
