/*
 * Applies a successful like from LikeClickListener2 to the tapped row: it shows the liked icon,
 * raises the post's count and displays it. A failure only shows the server's message.
 */
package com.privevia.user.friend.fragment;

import com.brilavio.fruit_vegetable_charge_account.R;

import util.ToastUtil;

import app.api.callback.UserApi;

public class LikeResponseCallback2 implements UserApi.ApiCallback<Object> {

    public final LikeClickListener2 listener;

    public LikeResponseCallback2(LikeClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object resultInfo) {
        listener.likeIcon.setImageResource(R.mipmap.icon_djsc_yxz);
        // A null count becomes 1; otherwise it goes up by one, so 4 becomes 5. Storing it in the
        // item lets a later rebind show it.
        listener.item.like_count = listener.item.like_count == null ? 1 : listener.item.like_count + 1;
        listener.likeCountView.setText(String.valueOf(listener.item.like_count));
    }
}
