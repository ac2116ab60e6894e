/*
 * Hands a UserDO detail result from a network callback to a UserApi.ApiCallback listener on
 * success, and the failure code and message to its onError.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserDO;

import callback.ApiCallback;

public class UserDetailCallback implements ApiCallback<UserDO>{
    public final UserApi.ApiCallback listener;

    public UserDetailCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<UserDO> result) {

    }

    @Override
    public void onSuccess(UserDO userDO) {

        // When no listener is set, the user is discarded.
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
