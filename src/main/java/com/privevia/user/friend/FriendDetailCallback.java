package com.privevia.user.friend;

import app.api.callback.UserApi;
import pagedata.PageResult;

import util.ToastUtil;

/**
 * Callback for friend detail loading. The constructor's activity argument is not kept, and a
 * successful result is cast but produces no further effect.
 */
public class FriendDetailCallback implements UserApi.ApiCallback {

    public FriendDetailCallback(final FriendDetailActivity friendDetailActivity) {
        super();
    }

    @Override
    public void onSuccess(final Object callback) {
        // A payload that is not a PageResult throws here.
        PageResult challengesResult = (PageResult) callback;
    }

    @Override
    public void onError(final int int1, final String string) {
        ToastUtil.show(string);
    }
}
