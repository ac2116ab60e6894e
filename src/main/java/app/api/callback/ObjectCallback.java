/*
 * Forwards an untyped network result to a UserApi.ApiCallback listener: the payload goes to
 * onSuccess, and a failure's code and message go to onError.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;

import callback.ApiCallback;

public class ObjectCallback implements ApiCallback<Object> {
    public final UserApi.ApiCallback listener;

    public ObjectCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<Object> result) {

    }

    @Override
    public void onSuccess(Object userList) {

        // With no listener the payload is discarded.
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
