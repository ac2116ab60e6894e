/*
 * Base adapter in which a subclass picks each row's layout resource from its position and data,
 * and that layout id doubles as the view type. getItemViewType returns it, onCreateViewHolder
 * inflates it without attaching it and passes the view to createViewHolder, and onBindViewHolder
 * hands the row's item to the holder's bind.
 */
package com.privevia.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每一行的布局由 getItemLayout 按位置和数据决定（布局 id 即 viewType），
 * 行由 createViewHolder 建出的 ViewHolder 绑定数据。
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<T>> {

    /**
     * Every method here reads this list directly; a subclass that changes it has to call a notify
     * method itself.
     */
    public List<T> items = new ArrayList<>();

    public abstract int getItemLayout(int position, T data);

    public abstract ViewHolder<T> createViewHolder(View view, int viewType);

    @Override
    public int getItemViewType(int position) {
        return getItemLayout(position, items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T data);
    }
}
