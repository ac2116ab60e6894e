/*
 * Combines a swipe-to-refresh container, a RecyclerView and an empty-state view into one widget,
 * and defines a list adapter that appends a footer row showing load-more status. Pull-to-refresh
 * goes through SwipeRefreshHandler and scrolling through RefreshScrollListener. The scroll
 * listener writes lastVisiblePosition and scrollState back into this view and may start load-more.
 * bindAdapter has to run before footer updates or load-more clicks take effect, because it stores
 * the adapter and gives it the LoadMoreHandler that links it to this view's OnRefreshListener.
 * Footer status codes 1 to 4 are shared by this view, the adapter and the scroll listener.
 */
package com.privevia.assemble.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import log.Logger;
import refresh.SwipeRefreshHandler;

/**
 * 将recyclerview整合为新的视图
 */
public class RefreshNewRecyclerView extends LinearLayout {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EmptyView emptyView;
    public OnRefreshListener refreshListener;

    public RefreshListAdapter adapter;
    /**
     * Updated by RefreshScrollListener on every scroll and compared with the item count, footer
     * included, to detect the bottom of the list.
     */
    public int lastVisiblePosition;
    /**
     * Last scroll state reported to RefreshScrollListener; it is -1 until the first state change.
     */
    public int scrollState = -1;
    /**
     * Per-span buffer for staggered grids, allocated lazily by the scroll listener.
     */
    public int[] lastPositions;

    public RefreshNewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.bm_layout_refresh_new_recyclerview, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RefreshScrollListener(this));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshHandler(this));
        emptyView = findViewById(R.id.emptyView);
        // Registers the list as the view to hide while the empty view shows and hides it right
        // away, so the list stays GONE until setEmptyVisible(true) is called.
        emptyView.setView(recyclerView);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 绑定适配器
     */
    public <T> void bindAdapter(final RefreshListAdapter<T> adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        // The footer's have-more click casts loadMoreCallback to LoadMoreHandler to reach this
        // view's refreshListener, so the callback must be the one set here.
        this.adapter.loadMoreCallback = new LoadMoreHandler();
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 设置底部状态
     * 1 正在加载
     * 2 有更多
     * 3 已经最后一页
     * 4 清除更多布局
     */
    public void setFooterStatus(int status) {
        // Without a bound adapter the call is ignored. The whole list is rebound, not only the
        // footer row.
        if (this.adapter != null) {
            this.adapter.footerStatus = status;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 为true时显示被隐藏的view并隐藏空数据view，
     * 为false时隐藏这些view并显示空数据view
     */
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            EmptyView emptyView = this.emptyView;
            // Relies on hiddenViews having been filled by setView, which the constructor does.
            for (int i = 0; i < emptyView.hiddenViews.size(); i++) {
                emptyView.hiddenViews.get(i).setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            EmptyView emptyView = this.emptyView;
            for (int i = 0; i < emptyView.hiddenViews.size(); i++) {
                emptyView.hiddenViews.get(i).setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty(null) is true, so execution always reaches the else branch and
            // restores the hint from emptyView.hintText.
            if (!TextUtils.isEmpty(null)) {
                emptyView.hintView.setText(null);
            } else {
                emptyView.hintView.setText(emptyView.hintText);
            }
        }
    }

    /**
     * 适配器的加载更多回调，持有所属的视图
     */
    private class LoadMoreHandler implements RefreshListAdapter.LoadMoreCallback {
        /**
         * Captures the enclosing view so the adapter can reach refreshListener through its
         * callback.
         */
        final RefreshNewRecyclerView owner = RefreshNewRecyclerView.this;
    }


    /**
     * Adapter whose last row is always a footer: the count is items plus one, and the last
     * position gets view type 1. Positions 0 to items.size()-1 map directly to items. Subclasses
     * supply the item layout and bind the ordinary rows.
     */
    public static abstract class RefreshListAdapter<T> extends RecyclerView.Adapter {

        public Context context;
        public LayoutInflater inflater;
        public List<T> items = new ArrayList<>();
        public LoadMoreCallback loadMoreCallback;
        /**
         * Footer status with the same codes as setFooterStatus; it starts at 2, which shows the
         * have-more section.
         */
        public int footerStatus = 2;
        public int createCount = 0;//创建count布局次数

        public RefreshListAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 添加item到adapter
         */
        public void addItems(Collection<T> data) {
            // With 3 existing items and 2 new ones, inserts are reported at positions 3 and 4,
            // which moves the footer to 5. An empty collection makes addAll return false, so no
            // notification is sent.
            int positionStart = items.size();
            if (items.addAll(data)) {
                notifyItemRangeInserted(positionStart, data.size());
            }
        }

        /**
         * 重新设置item
         */
        public void setItems(Collection<T> list) {
            // A null list keeps the current items, while an empty one clears them.
            if (list == null) {
                return;
            }
            this.items.clear();
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 items the count is 3, so position 2 is the footer (type 1) and positions 0
            // and 1 get the default type 0.
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((SuperViewHolder)holder,position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            SuperViewHolder superViewHolder = (SuperViewHolder) holder;
            // Partial-update payloads are ignored; only a full bind redraws the row.
            if (payloads.isEmpty()) {
                this.onBindViewHolder(superViewHolder, position);
            }
        }

        public void onBindViewHolder(SuperViewHolder holder, int position) {
            if (holder.viewType == 1) {
                final View layout_loading = holder.getView(R.id.layout_loading);
                final View layout_have_more = holder.getView(R.id.layout_have_more);
                // The click handler is attached again on every bind. A click does nothing until
                // bindAdapter has set loadMoreCallback; after that it shows loading, rebinds and
                // calls onLoadMore.
                layout_have_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreCallback != null) {
                            footerStatus = 1;//正在加载
                            notifyDataSetChanged();
                            RefreshNewRecyclerView.OnRefreshListener refreshListener = ((LoadMoreHandler) loadMoreCallback).owner.refreshListener;
                            if (refreshListener != null) {
                                refreshListener.onLoadMore();
                            }
                        }
                    }
                });
                View layout_no_more = holder.getView(R.id.layout_no_more);
                // Net effect per status: 1 shows only loading, 2 only have-more and 3 only
                // no-more. Status 4 hides no-more and leaves the other two as they were, and any
                // other value changes nothing.
                switch (footerStatus) {
                    case 1://正在加载
                        layout_no_more.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.VISIBLE);
                        layout_have_more.setVisibility(View.GONE);
                        layout_no_more.setVisibility(View.GONE);
                        break;
                    case 2://有更多
                        layout_no_more.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.GONE);
                        layout_have_more.setVisibility(View.VISIBLE);
                        layout_no_more.setVisibility(View.GONE);
                        break;
                    case 3://已经最后一页
                        layout_no_more.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.GONE);
                        layout_have_more.setVisibility(View.GONE);
                        layout_no_more.setVisibility(View.VISIBLE);
                        break;
                    case 4://清除更多布局
                        layout_no_more.setVisibility(View.GONE);
                        break;
                }
            } else {
                this.bindItemViewHolder(holder, position);
            }

        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //创建布局计数
            createCount++;
            Logger.d("RefreshListAdapter onCreateViewHolder 创建了 " + createCount + " 次");

            // Footer holders are created with type 1, which onBindViewHolder checks through
            // holder.viewType.
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.bm_layout_refresh_footer, parent, false);
                return new SuperViewHolder(view, 1);
            } else {
                View view = inflater.inflate(getItemLayout(), parent, false);
                return new SuperViewHolder(view);
            }
        }

        public abstract int getItemLayout();

        public abstract void bindItemViewHolder(SuperViewHolder holder, int position);

        public interface LoadMoreCallback {
        }
    }

    /**
     * onLoadMore is called by the footer's have-more click and by RefreshScrollListener at the
     * bottom of the list.
     */
    public interface OnRefreshListener {
        void onLoadMore();

        void onRefresh();
    }
}
