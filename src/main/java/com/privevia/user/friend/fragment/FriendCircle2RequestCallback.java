package com.privevia.user.friend.fragment;

import util.ToastUtil;

import app.api.callback.UserApi;
import pagedata.PageResult;

/**
 * Page-load callback for FriendCircle2Fragment. Errors are shown as a toast.
 */
public class FriendCircle2RequestCallback implements UserApi.ApiCallback {
    public FriendCircle2RequestCallback(FriendCircle2Fragment activity) {
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object resultInfo) {
        // Throws ClassCastException if the response object is not a PageResult.
        PageResult result = (PageResult) resultInfo;

    }
}
