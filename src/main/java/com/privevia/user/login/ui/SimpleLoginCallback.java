package com.privevia.user.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.brilavio.fruit_vegetable_charge_account.ui.HomeActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;
import com.privevia.user.api.domain.UserDO;

import app.api.callback.UserApi;
import loading.LoadingDialog;
import user.account.UserSession;
import util.ToastUtil;

/**
 * Ends a login or registration on the login screen: keeps the user and opens the home screen, or
 * shows the server's message. Serves both login screens (V4, and V3's SMS login and registration).
 */
public class SimpleLoginCallback implements UserApi.ApiCallback<UserDO> {
    public final Activity activity;
    public final LoadingDialog loadingDialog;

    /**
     * Both public constructors take the screen's loadingDialog. It must be non-null, since both
     * results dismiss it.
     */
    public SimpleLoginCallback(LoginV4Activity activity) {
        this(activity, activity.loadingDialog);
    }

    public SimpleLoginCallback(LoginV3Activity activity) {
        this(activity, activity.loadingDialog);
    }

    private SimpleLoginCallback(Activity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(UserDO user) {
        // The dialog is dismissed first on either result.
        loadingDialog.dismiss();
        UserSession.saveLoginUser(user);
        // Home is started before finishing. If a splash handle is held, its activity is finished
        // too, so back from home does not return to it.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        if (LoginV4Activity.activityHandle != null) {
            ((SplashActivity.LoginHandle) LoginV4Activity.activityHandle).activity.finish();
        }
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.showShort(msg);
    }
}
