/*
 * Handles the answer to one feed page request for FriendCircleFragment. It stops the refresh
 * indicator, replaces the items for page 0 or appends them otherwise, and sets the footer to
 * more-pages or last-page.
 */
package com.privevia.user.friend.fragment;

import util.ToastUtil;

import app.api.callback.UserApi;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.privevia.user.api.domain.FriendCircleDO;

public class FriendCircleRequestCallback implements UserApi.ApiCallback {
    public final FriendCircleFragment fragment;

    public FriendCircleRequestCallback(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
        fragment.refreshView.stopRefreshing();
    }

    @Override
    public void onSuccess(Object resultInfo) {
        PageResultDO<FriendCircleDO> result = (PageResultDO<FriendCircleDO>) resultInfo;
        fragment.refreshView.stopRefreshing();
        // Uses page as it is now, not as it was sent. With totalpage 3, page 0 gives 1 < 3 and so
        // status 2; page 2 gives 3 < 3, which is false, and so status 3.
        if (fragment.page == 0) {
            fragment.listAdapter.setItems(result.list);
        } else {
            fragment.listAdapter.addItems(result.list);
        }
        // 2 有更多, 3 已经最后一页
        fragment.refreshView.setFooterStatus(fragment.page + 1 < result.totalpage ? 2 : 3);

    }
}
