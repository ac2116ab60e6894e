package com.privevia.user.friend.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.callback.UserApi;
import pagedata.PageTotal;

/**
 * Click handler for a FriendCircleFragment row's like area. It holds the item and views updated on
 * success.
 */
public class LikeClickListener implements View.OnClickListener {

    public final PageTotal item;
    public final ImageView likeIcon;
    public final TextView likeCountView;

    /**
     * The adapter argument is accepted but not stored.
     */
    public LikeClickListener(FriendCircleFragment.ListAdapter listAdapter, PageTotal item, ImageView likeView, TextView likeCountView) {
        this.item = item;
        this.likeIcon = likeView;
        this.likeCountView = likeCountView;
    }

    @Override
    public void onClick(View v) {
        new UserApi().like("null", new LikeResponseCallback(this));
    }
}
