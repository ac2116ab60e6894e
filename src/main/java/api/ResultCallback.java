package api;

import com.privevia.network.api.smart.ApiResult;
import model.User;

import app.api.callback.UserApi;
import callback.ApiCallback;

/**
 * Passes the updated friend card or a failure to the listener; a null listener drops both.
 */
public class ResultCallback implements ApiCallback<User> {
    public final UserApi.ApiCallback listener;

    public ResultCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<User> result) {

    }

    @Override
    public void onSuccess(User data) {

        // The listener is a raw UserApi.ApiCallback, so the User arrives untyped and the screen
        // casts it.
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        // The server's code and message go on unchanged.
        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
