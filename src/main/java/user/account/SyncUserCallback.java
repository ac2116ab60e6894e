/*
 * Receives the result of a user info sync: success stores the returned user as the logged-in user,
 * and error code 7 shows a non-cancelable dialog whose button leads to logging in again.
 */
package user.account;

import com.privevia.user.api.domain.UserDO;
import com.brilavio.fruit_vegetable_charge_account.ui.DialogDismissLongClickListener;
import com.brilavio.fruit_vegetable_charge_account.ui.HomeActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.HomeLogoutClickListener;

import app.api.callback.UserApi;
import dialog.ConfirmDialog;
import log.Logger;

public class SyncUserCallback implements UserApi.ApiCallback {
    public final UserSession.UserListener listener;

    public SyncUserCallback(UserSession.UserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.d("syncUserInfo: " + msg);
        if (listener != null) {
            // 7：账号已在其他设备登录，提示重新登录
            if (code == 7) {
                // The cast requires the listener passed in to be HomeActivity's
                // LogoutClickListener; any other UserListener implementation throws
                // ClassCastException here, since the interface itself declares nothing.
                HomeActivity.LogoutClickListener homeListener = (HomeActivity.LogoutClickListener) listener;
                ConfirmDialog dialog = new ConfirmDialog(homeListener.activity);
                dialog.title = "温馨提示";
                dialog.closeListener = new DialogDismissLongClickListener(homeListener, dialog);
                dialog.message = "该账号已经被其他设备登录，您需要重新登录！";
                dialog.cancelable = false;
                HomeLogoutClickListener logoutListener = new HomeLogoutClickListener(homeListener);
                dialog.positiveText = "重新登录";
                dialog.positiveListener = logoutListener;
                dialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // result must be a UserDO; saving it replaces whatever user UserSession held before.
        UserDO userDO = (UserDO) result;
        Logger.d("syncUserInfo: SUCCESS");
        UserSession.saveLoginUser(userDO);
    }
}
