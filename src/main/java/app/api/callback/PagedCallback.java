package app.api.callback;

import com.privevia.network.api.smart.ApiResult;

import pagedata.PageResult;
import pagedata.PageTotal;
import callback.ApiCallback;

/**
 * Forwards a page of results or a failure to the UserApi listener. onResult does nothing, and a
 * null listener drops both the page and the error.
 */
public class PagedCallback implements ApiCallback<PageResult<PageTotal>> {
    public final UserApi.ApiCallback listener;

    public PagedCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<PageResult<PageTotal>> result) {

    }

    @Override
    public void onSuccess(PageResult<PageTotal> userResult) {

        if (listener != null) {
            listener.onSuccess(userResult);
        }
    }

    @Override
    public void onFail(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
