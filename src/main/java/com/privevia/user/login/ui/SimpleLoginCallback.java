package com.privevia.user.login.ui;

import android.content.Intent;

import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;
import com.privevia.user.api.domain.UserDO;

import app.api.callback.UserApi;
import user.account.UserSession;
import util.ToastUtil;

/**
 * Ends a login or registration on the login screen: keeps the user and opens the home screen, or
 * shows the server's message.
 */
public class SimpleLoginCallback implements UserApi.ApiCallback<UserDO> {
    public final LoginV4Activity activity;

    public SimpleLoginCallback(LoginV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDO user) {
        activity.loadingDialog.dismiss();
        UserSession.saveLoginUser(user);
        activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".ui.HomeActivity"));
        if (LoginV4Activity.activityHandle != null) {
            ((SplashActivity.LoginHandle) LoginV4Activity.activityHandle).activity.finish();
        }
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        activity.loadingDialog.dismiss();
        ToastUtil.showShort(msg);
    }
}
