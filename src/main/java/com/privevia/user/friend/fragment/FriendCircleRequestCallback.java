package com.privevia.user.friend.fragment;

import util.ToastUtil;

import app.api.callback.UserApi;
import pagedata.PageResult;

/**
 * Page-load callback for FriendCircleFragment. Errors are shown as a toast.
 */
public class FriendCircleRequestCallback implements UserApi.ApiCallback {
    public FriendCircleRequestCallback(FriendCircleFragment fragment) {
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
