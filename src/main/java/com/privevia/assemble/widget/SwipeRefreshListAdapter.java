/*
 * Base adapter for rows held in SwipeSuperViewHolder, with a footer row whose sections follow
 * footerStatus. It uses the same codes 1 to 4 as the adapter in RefreshNewRecyclerView. Both
 * RecyclerView onBindViewHolder overrides cast the holder and route to the typed method. That
 * method binds the footer when itemType is 1 and otherwise hands the row to bindItemViewHolder.
 */
package com.privevia.assemble.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.List;

public abstract class SwipeRefreshListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Starts at 0, which matches no case, so the footer keeps its layout's own visibilities until
     * a status is set.
     */
    public int footerStatus;

    public void onBindViewHolder(SwipeSuperViewHolder holder, int position) {
        // itemType is a plain field on the holder, so the code that creates holders has to set it
        // to 1 for the footer.
        if (holder.itemType == 1) {
            final View layout_loading = holder.getView(R.id.layout_loading);
            final View layout_have_more = holder.getView(R.id.layout_have_more);
            // The have-more section gets an empty handler, so taps on it are taken without
            // starting any load.
            layout_have_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击加载更多时不做处理
                }
            });
            View layout_no_more = holder.getView(R.id.layout_no_more);
            // Same net effect as the other adapter: 1 shows only loading, 2 only have-more, 3 only
            // no-more, and 4 hides no-more alone.
            switch (footerStatus) {
                case 1:
                    layout_no_more.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_have_more.setVisibility(View.GONE);
                    layout_no_more.setVisibility(View.GONE);
                    break;
                case 2:
                    layout_no_more.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.GONE);
                    layout_have_more.setVisibility(View.VISIBLE);
                    layout_no_more.setVisibility(View.GONE);
                    break;
                case 3:
                    layout_no_more.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.GONE);
                    layout_have_more.setVisibility(View.GONE);
                    layout_no_more.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    layout_no_more.setVisibility(View.GONE);
                    break;
            }
        } else {
            this.bindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders must be SwipeSuperViewHolder, or the cast throws.
        this.onBindViewHolder((SwipeSuperViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            throw null;
        } else {
            getItemLayoutRes();
            throw null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        SwipeSuperViewHolder swipeHolder = (SwipeSuperViewHolder) holder;
        // Payload-only updates skip the rebind.
        if (payloads.isEmpty()){
            this.onBindViewHolder(swipeHolder,position);
        }
    }

    public abstract int getItemLayoutRes();

    public abstract void bindItemViewHolder(SwipeSuperViewHolder holder, int position);
}
