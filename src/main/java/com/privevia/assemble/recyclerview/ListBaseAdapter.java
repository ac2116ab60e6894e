/*
 * Generic RecyclerView adapter base that keeps its own copy of the items and inflates the same
 * subclass-supplied layout for every row into a SuperViewHolder. Binding is left to the subclass's
 * bindItem. setItems replaces all data and triggers a full redraw. Subclasses provide getLayoutId
 * and bindItem.
 */
package com.privevia.assemble.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import log.Logger;

public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter{
    /**
     * Counts holders created so far and is logged on each creation; nothing in this class resets
     * it.
     */
    public int createCount;

    public LayoutInflater      inflater;
    public List<T> items    = new ArrayList<>();
    public Context context;

    public ListBaseAdapter(Context context){
        this.createCount = 0;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置显示数据
     *
     * @param items 数据列表
     */
    public void setItems(Collection<T> items) {
        // A null collection leaves the current items and display untouched, while an empty one
        // clears the list.
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(getLayoutId(), parent, false);
        createCount++;
        Logger.d("onCreateViewHolder 创建了 " + createCount + " 次");
        return new SuperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuperViewHolder baseViewHolder = (SuperViewHolder) holder;
        bindItem(baseViewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        SuperViewHolder baseViewHolder = (SuperViewHolder) holder;
        // A bind that carries payloads leaves the holder unchanged; only a full bind reaches
        // bindItem.
        if(payloads.isEmpty()){
            bindItem(baseViewHolder, position);
        }
    }

    public abstract int getLayoutId();

    public abstract void bindItem(SuperViewHolder holder, int position);
}
