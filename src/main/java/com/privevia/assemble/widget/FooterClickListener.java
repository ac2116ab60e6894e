/*
 * Forwards a click to whatever OnFooterClickListener the footer holds at click time, so a listener
 * set after construction is still used; with none set, the click is ignored.
 */
package com.privevia.assemble.widget;

import android.view.View;

public class FooterClickListener implements View.OnClickListener  {
    public final RefreshFooterView footerView;

    public FooterClickListener(RefreshFooterView footerView) {
        this.footerView=footerView;
    }

    @Override
    public void onClick(View v) {
        RefreshFooterView.OnFooterClickListener clickListener = this.footerView.clickListener;
        if (clickListener != null) {
            clickListener.onFooterClick();
        }
    }
}
