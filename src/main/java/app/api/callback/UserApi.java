package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import java.io.File;

import app.network.HttpParams;
import app.prefs.PreferenceCrypto;
import crypto.CryptoUtil;
import model.User;
import network.BaseApi;
import user.account.UserSession;
import url.UrlBuilder;

/**
 * The user centre API (https://api.example/user/...): SMS code, password login, profile updates,
 * head image and file uploads, and the friend circle (feed, profile card, likes).
 */
public class UserApi extends BaseApi {

    /** The screens' side of a UserApi call. */
    public interface ApiCallback<T> {
        void onSuccess(T data);

        void onError(int code, String msg);
    }

    public void sendSmsCode(String phone, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/sendSmsCode"), 2);
        params.put("phone", phone);
        params.put("app_package", appPackage());
        params.build();
        request(params, new ObjectResultType(this), new ObjectCallback(this, callback));
    }

    /** Password login; the answer is the logged-in user. */
    public void login(String phone, String password, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/loginByPassword"), 2);
        // Phone, password and package are sent only encrypted, under the *_encrypt names. The
        // plain names are not sent with this request.
        params.put("phone_encrypt", CryptoUtil.encrypt(phone));
        params.put("password_encrypt", CryptoUtil.encrypt(password));
        params.put("app_package_encrypt", CryptoUtil.encrypt(appPackage()));
        params.build();
        request(params, new UserResultType(this), new UserCallback(this, callback));
    }

    /**
     * This is another name for login and sends the same request.
     */
    public void loginByPassword(String phone, String password, ApiCallback callback) {
        login(phone, password, callback);
    }

    /** Sets one field of the user's profile (nickname, sex...); the answer is the updated user. */
    public void updateUserInfo(Integer userId, String field, String value, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/updateUserInfo"), 2);
        // String.valueOf on a null userId sends the text "null", not an empty value.
        params.put("user_id", String.valueOf(userId));
        // The field name itself is the key, so it must be one the server's updateUserInfo accepts.
        params.put(field, value);
        params.build();
        request(params, new UserResultType(this), new UserCallback(this, callback));
    }

    /** Uploads a new head image for the logged-in user; the answer is the updated user. */
    public void uploadHead(File file, String fileName, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/uploadHeadImg"), 2);
        params.putFile("image", file, fileName);
        // When no one is logged in, user_id goes out empty and the upload is still sent.
        params.put("user_id", loginUserId());
        params.build();
        request(params, new UserResultType(this), new UserCallback(this, callback));
    }

    /** Uploads an image; the answer is its public URL. */
    public void uploadFile(File file, String fileName, ApiCallback<String> callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/uploadFile"), 2);
        params.putFile("image", file, fileName);
        params.put("user_id", loginUserId());
        params.build();
        // The anonymous TypeReference keeps String as the data type for fastjson, and Relay passes
        // the URL on untyped.
        request(params, new TypeReference<ApiResult<String>>() {}, new Relay<String>(callback));
    }

    /** One page of the friend-circle feed of a city. */
    public void getFriendCircles(String city, String pageIndex, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/fetchFriendCircleList"), 2);
        // Logged out, the feed is asked for with an empty user_id.
        params.put("user_id", loginUserId());
        params.put("app_package", appPackage());
        params.put("city", city);
        params.put("page_index", pageIndex);
        params.build();
        request(params, new PagedResultType(this), new PagedCallback(this, callback));
    }

    /** The user's friend-circle card, made on first use with the given city. */
    public void getFriendCircleInit(String userId, String city, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/initFriendInfo"), 2);
        params.put("user_id", userId);
        params.put("app_package", appPackage());
        params.put("city", city);
        params.build();
        request(params, new TypeReference<ApiResult<User>>() {}, new Relay<User>(callback));
    }

    /** A user's friend-circle card. */
    public void fetchFriendInfo(String userId, String appPackage, ApiCallback callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/fetchMyFriendInfo"), 2);
        params.put("user_id", userId);
        // The package comes from the caller here. Every other call sends this app's own package.
        params.put("app_package", appPackage);
        params.build();
        request(params, new TypeReference<ApiResult<User>>() {}, new Relay<User>(callback));
    }

    /** Likes a friend-circle post as the logged-in user. */
    public void like(String circleId, ApiCallback<Object> callback) {
        HttpParams params = new HttpParams(UrlBuilder.build("https://api.example/user/likeFriendCircle"), 2);
        params.put("user_id", loginUserId());
        params.put("circle_id", circleId);
        params.build();
        request(params, new ObjectResultType(this), new ObjectCallback(this, callback));
    }

    private static String appPackage() {
        // Until PreferenceCrypto.appContext is set, the package is sent as an empty string.
        return PreferenceCrypto.appContext == null ? "" : PreferenceCrypto.appContext.getPackageName();
    }

    private static String loginUserId() {
        // Returns an empty string when logged out. Callers still send their request.
        return UserSession.isLoggedIn() ? String.valueOf(UserSession.getLoginUser().getId()) : "";
    }

    /** Hands a typed BaseApi answer to a UserApi.ApiCallback. */
    private static class Relay<T> implements callback.ApiCallback<T> {
        /**
         * The listener is raw, so data of any T passes through without a check.
         */
        private final ApiCallback listener;

        Relay(ApiCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(ApiResult<T> result) {
        }

        @Override
        public void onSuccess(T data) {
            // A null listener drops both answer and failure.
            if (listener != null) {
                listener.onSuccess(data);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (listener != null) {
                listener.onError(code, msg);
            }
        }
    }
}
