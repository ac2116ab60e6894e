package com.privevia.assemble.recyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base ViewHolder for all ViewHolder in this project
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

	public SparseArray<View> views = new SparseArray<>();
	public int viewType;

	public SuperViewHolder(View itemView) {
		super(itemView);
	}

	public SuperViewHolder(View view, int viewType) {
		super(view);
		this.viewType = viewType;
	}

	/**
	 * Look for a child view with the given id. If this view has already been
	 * cached, it is returned; otherwise the cache is populated and the child is returned.
	 *
	 * @param viewId The resource id of the child view to retrieve
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The cache key is the view id; a missing id caches null, so findViewById is retried on
		// the next call.
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails at the caller's assignment, not
		// here.
		return (T) view;
	}
}
