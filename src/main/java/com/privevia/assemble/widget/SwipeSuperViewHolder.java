/*
 * View holder that caches lookups by id in a SparseArray, so a found view is searched for in the
 * item view only once.
 */
package com.privevia.assemble.widget;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeSuperViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();
    public int itemType;

    // 根据id获取View
    public <T extends View> T getView(int viewId) {
        // A missing id caches null and is searched again on the next call. The cast to T is
        // unchecked, so a wrong type fails only where the result is used.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    protected SwipeSuperViewHolder(View itemView) {
        super(itemView);
    }
}
