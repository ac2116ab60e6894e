/*
 * Footer layout with loading, have-more and no-more sections. Only the have-more section gets a
 * click handler, and FooterClickListener forwards its clicks to the listener held in
 * clickListener.
 */
package com.privevia.assemble.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.fruit_vegetable_charge_account.R;

public class RefreshFooterView extends RelativeLayout {
    public OnFooterClickListener clickListener;

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshFooterView.inflate(this.getContext(), R.layout.bm_layout_refresh_footer, this);

        View loading = this.findViewById(R.id.layout_loading);
        View haveMore = this.findViewById(R.id.layout_have_more);
        haveMore.setOnClickListener(new FooterClickListener(this));
        View noMore = this.findViewById(R.id.layout_no_more);

    }

    /**
     * Replaces any earlier listener; passing null makes footer clicks do nothing.
     */
    public void setOnViewClickListener(OnFooterClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnFooterClickListener{
        void onFooterClick();
    }
}
