/*
 * Relays a single UserDO from a network callback to a UserApi.ApiCallback listener, mapping
 * onSuccess to onSuccess and onFail to onError with the same code and message.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserDO;

import callback.ApiCallback;

public class UserCallback implements ApiCallback<UserDO> {
    public final UserApi.ApiCallback listener;

    public UserCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<UserDO> result) {

    }

    @Override
    public void onSuccess(UserDO userDO) {

        // With a null listener the result is silently ignored.
        if (listener != null) {
            listener.onSuccess(userDO);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
