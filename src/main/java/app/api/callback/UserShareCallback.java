/*
 * Passes a UserShareDO from a network callback to a UserApi.ApiCallback listener on success, and
 * the failure code and message to its onError.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserShareDO;

import callback.ApiCallback;

public class UserShareCallback implements ApiCallback<UserShareDO> {
    public final UserApi.ApiCallback listener;

    public UserShareCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<UserShareDO> result) {

    }

    @Override
    public void onSuccess(UserShareDO userDO) {

        // Both paths skip the listener when it is null.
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
