/*
 * Adapts a network ApiCallback for a list of UserDO to a UserApi.ApiCallback listener, passing the
 * list to onSuccess and a failure's code and message to onError.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserDO;

import java.util.List;

import callback.ApiCallback;

public class ListCallback implements ApiCallback<List<UserDO>> {
    public final UserApi.ApiCallback listener;

    public ListCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<List<UserDO>> result) {

    }

    @Override
    public void onSuccess(List<UserDO> userList) {

        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onSuccess(userList);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
