/*
 * Reports the result of a sex update by toast: a fixed confirmation on success, the server's
 * message on error; it keeps no state.
 */
package com.privevia.user.friend;

import app.api.callback.UserApi;

import util.ToastUtil;

public class SexUpdateCallback implements UserApi.ApiCallback {

    public SexUpdateCallback(final SexSelectListener sexSelectListener) {
        super();
    }

    // 成功后提示性别已更新
    @Override
    public void onSuccess(final Object callback) {
        ToastUtil.show("性别已更新");
    }

    @Override
    public void onError(final int int1, final String string) {
        ToastUtil.show(string);
    }
}
