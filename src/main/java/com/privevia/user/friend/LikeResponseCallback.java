/*
 * Handles the result of a like request. An error shows the server message; a success marks the row
 * as liked and raises the post's count by one.
 */
package com.privevia.user.friend;

import com.brilavio.fruit_vegetable_charge_account.R;

import util.ToastUtil;

import app.api.callback.UserApi;

public class LikeResponseCallback implements UserApi.ApiCallback<Object> {
    public final LikeClickListener clickListener;

    public LikeResponseCallback(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onSuccess(Object data) {
        clickListener.likeIcon.setImageResource(R.mipmap.icon_djsc_yxz);
        // A null count becomes 1, and otherwise 4 becomes 5. Because the item itself changes, a
        // later bind also shows the new count.
        clickListener.likeItem.like_count = clickListener.likeItem.like_count == null ? 1 : clickListener.likeItem.like_count + 1;
        clickListener.likeCountView.setText(String.valueOf(clickListener.likeItem.like_count));
    }
}
