/*
 * Adapts the BaseApi callback for the unread-feedback count to the screen's
 * UserApi.ApiCallback<Integer>: onSuccess and onFail forward, while onResult is left empty.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;

import callback.ApiCallback;

/**
 * Passes the unread-feedback count or a failure to the listener; a null listener drops both.
 */
public class FeedbackSuccessListener implements ApiCallback<Integer> {
    public final UserApi.ApiCallback<Integer> listener;

    /**
     * The UserApi argument is not kept.
     */
    public FeedbackSuccessListener(UserApi userApi, UserApi.ApiCallback<Integer> listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<Integer> result) {

    }

    @Override
    public void onSuccess(Integer count) {

        if (listener != null) {
            // The count is passed on as given, null included.
            listener.onSuccess(count);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
