/*
 * Handles a tap on a post's like area by sending a like request for that post. It keeps the post
 * and the row's icon and count views for LikeResponseCallback to update.
 */
package com.privevia.user.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import app.api.callback.UserApi;
import com.privevia.user.api.domain.FriendCircleDO;

public class LikeClickListener implements View.OnClickListener {
    public final FriendCircleDO likeItem;
    public final ImageView likeIcon;
    public final TextView likeCountView;

    public LikeClickListener(FriendDetailActivity.ListAdapter listAdapter, FriendCircleDO item, ImageView iv_like, TextView tv_like_count) {
        this.likeItem = item;
        this.likeIcon = iv_like;
        this.likeCountView = tv_like_count;
    }

    @Override
    public void onClick(View v) {
        UserApi api = new UserApi();
        Objects.requireNonNull(likeItem);
        // Each tap sends a new like request for the post id and gives this listener to the
        // callback.
        api.like(String.valueOf(likeItem.id), new LikeResponseCallback(this));
    }
}
