/*
 * Adapts the BaseApi callback for a new friend-circle post to the screen's UserApi.ApiCallback:
 * onSuccess and onFail forward, while onResult does nothing, so the listener never sees the raw
 * ApiResult.
 */
package api;

import com.privevia.network.api.smart.ApiResult;

import com.privevia.user.api.domain.FriendCircleDO;

import app.api.callback.UserApi;
import callback.ApiCallback;

/**
 * Passes the new friend-circle post or a failure to the listener; a null listener drops both.
 */
public class AddFriendCircleSuccessListener implements ApiCallback<FriendCircleDO> {
    public final UserApi.ApiCallback listener;

    /**
     * The UserApi argument is not kept; the listener is the only state.
     */
    public AddFriendCircleSuccessListener(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<FriendCircleDO> result) {

    }

    @Override
    public void onSuccess(FriendCircleDO data) {

        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            // The code and message go to onError unchanged.
            listener.onError(code, msg);
        }
    }
}
