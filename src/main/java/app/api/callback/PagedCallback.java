/*
 * Bridges a network callback carrying a page of FriendCircleDO records to a UserApi.ApiCallback
 * listener, handing over the whole PageResultDO on success and the error code and message on
 * failure.
 */
package app.api.callback;

import com.privevia.network.api.smart.ApiResult;

import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.privevia.user.api.domain.FriendCircleDO;
import callback.ApiCallback;

public class PagedCallback implements ApiCallback<PageResultDO<FriendCircleDO>> {
    public final UserApi.ApiCallback listener;

    public PagedCallback(UserApi userApi, UserApi.ApiCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<PageResultDO<FriendCircleDO>> result) {

    }

    @Override
    public void onSuccess(PageResultDO<FriendCircleDO> userResult) {

        // The listener may be null, in which case the page is dropped.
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
