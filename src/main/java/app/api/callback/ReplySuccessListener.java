/*
 * Adapts the BaseApi callback for the user's feedback list to the screen's UserApi.ApiCallback:
 * onSuccess and onFail forward, while onResult does nothing, so the listener never sees the raw
 * ApiResult.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.FeedbackDo;

import java.util.List;

import callback.ApiCallback;

/**
 * Passes the feedback list or a failure to the listener; a null listener drops both.
 */
public class ReplySuccessListener implements ApiCallback<List<FeedbackDo>> {
    public final UserApi.ApiCallback<List<FeedbackDo>> listener;

    /**
     * The UserApi argument is ignored; the listener is the only state.
     */
    public ReplySuccessListener(UserApi userApi, UserApi.ApiCallback<List<FeedbackDo>> listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<List<FeedbackDo>> result) {

    }

    @Override
    public void onSuccess(List<FeedbackDo> list) {

        if (listener != null) {
            listener.onSuccess(list);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            // The failure code and message go to onError unchanged.
            listener.onError(code, msg);
        }
    }
}
