/*
 * Confirming account deletion closes the dialog and sends the current user's id to the
 * deleteAccount endpoint. Only a success answer clears the login session and the cached mch_info
 * entry, then opens the login screen and finishes the profile screen. An error answer only shows
 * its message.
 */
package personal;

import android.content.DialogInterface;

import com.privevia.user.login.ui.PersonalInfoActivity;

import app.api.callback.ObjectCallback;
import app.api.callback.ObjectResultType;
import app.api.callback.UserApi;
import app.network.HttpParams;
import app.support.MchInfoStore;
import url.UrlBuilder;
import user.account.UserSession;
import util.PrefsUtil;
import util.ToastUtil;

/**
 * "确定" of the delete-account dialog: the server deletes the account; then the session and the
 * cached merchant info are cleared, as on logout, and the login screen opens.
 */
public class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;

    public DeleteAccountConfirmListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserApi api = new UserApi();
        // When the app.api.host system property is set, UrlBuilder.build puts that scheme, host
        // and port in front of this URL's path.
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/deleteAccount"), 2);
        params.put("user_id", String.valueOf(activity.user.getId()));
        params.build();
        api.request(params, new ObjectResultType(api), new ObjectCallback(api, new UserApi.ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Session and cache are cleared before the login screen opens, so it starts with
                // no logged-in user.
                UserSession.clearLoginInfo();
                PrefsUtil.remove("sp_name_sharepref_cache_000", "mch_info");
                ToastUtil.showShort("账号已注销");
                MchInfoStore.gotoLogin(activity);
                activity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the session and cache are left untouched, so the user stays logged
                // in.
                ToastUtil.showShort(msg);
            }
        }));
    }
}
