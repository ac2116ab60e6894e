/*
 * Sends a like for one post in FriendCircle2Fragment's feed when its like area is tapped. It keeps
 * the post and its icon and count views so LikeResponseCallback2 can update them after success.
 */
package com.privevia.user.friend.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.callback.UserApi;
import com.privevia.user.api.domain.FriendCircleDO;

public class LikeClickListener2 implements View.OnClickListener {

    /**
     * Shared with the response callback, which raises like_count on this same object.
     */
    public final FriendCircleDO item;
    public final ImageView likeIcon;
    public final TextView likeCountView;

    public LikeClickListener2(FriendCircle2Fragment.ListAdapter listAdapter, FriendCircleDO item, ImageView likeView, TextView likeCountView) {
        this.item = item;
        this.likeIcon = likeView;
        this.likeCountView = likeCountView;
    }

    @Override
    public void onClick(View v) {
        new UserApi().like(String.valueOf(item.id), new LikeResponseCallback2(this));
    }
}
