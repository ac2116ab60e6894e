/*
 * Adapts the BaseApi callback for a post's comment list to the screen's UserApi.ApiCallback:
 * onSuccess and onFail forward, while onResult is left empty.
 */
package api;

import com.privevia.network.api.smart.ApiResult;

import java.util.List;

import model.UserComment;

import app.api.callback.UserApi;
import callback.ApiCallback;

/**
 * Passes a post's comments or a failure to the listener; a null listener drops both.
 */
public class CommentListHandler implements ApiCallback<List<UserComment>> {
    public final UserApi.ApiCallback listener;

    /**
     * Only the listener is stored; the UserApi argument is ignored.
     */
    public CommentListHandler(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<List<UserComment>> result) {

    }

    @Override
    public void onSuccess(List<UserComment> data) {

        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            // The failure code and message reach onError unchanged.
            listener.onError(code, msg);
        }
    }
}
