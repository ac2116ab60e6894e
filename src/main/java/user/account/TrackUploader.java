/*
 * Sends one tracking record for the logged-in user to the track endpoint, tagged with the given
 * type, the current local time and this app's package name.
 */
package user.account;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.callback.ObjectCallback;
import app.api.callback.ObjectResultType;
import app.api.callback.UserApi;
import log.Logger;
import app.network.HttpParams;
import app.prefs.PreferenceCrypto;
import url.UrlBuilder;
import util.AppInfoHelper;

public class TrackUploader {
    public static void uploadTrack(String addTrack) {
        // Without a stored user nothing is sent, since every user field below comes from
        // getLoginUser.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        UserApi userApi = new UserApi();
        UserApi.ApiCallback callback = new UserApi.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger.d("addUserTrack success:" + addTrack);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("addUserTrack error:" + msg);
            }
        };
        HttpParams params = new HttpParams(UrlBuilder.build("https://tracker.example/user/addUserTrack"), 2);
        Date date = new Date();
        // The timestamp uses the device's default time zone in year-month-day hour:minute:second
        // form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = formatter.format(date);
        // getLoginUser re-reads and re-parses the stored JSON on each call, so these four lines
        // parse it four times.
        params.put("user_id", String.valueOf(UserSession.getLoginUser().getId()));
        params.put("user_phone", UserSession.getLoginUser().getPhone());
        params.put("user_reg_time", UserSession.getLoginUser().getCreate_time());
        params.put("user_vip", String.valueOf(UserSession.getLoginUser().vip));
        params.put("track_type", addTrack);
        params.put("track_time", timeStr);
        params.put("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
        params.build();
        userApi.request(params, new ObjectResultType(userApi), new ObjectCallback(userApi, callback));
    }
}
