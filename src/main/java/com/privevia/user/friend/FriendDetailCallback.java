/*
 * Handles one page of friend-circle posts for FriendDetailActivity. It stops the activity's
 * refresh indicator, then either replaces or extends the adapter's list depending on the
 * activity's current pageIndex, and sets the footer from totalpage. On error it shows the message
 * and stops refreshing, leaving the list as it was.
 */
package com.privevia.user.friend;

import app.api.callback.UserApi;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.privevia.user.api.domain.FriendCircleDO;

import util.ToastUtil;

public class FriendDetailCallback implements UserApi.ApiCallback {

    public final FriendDetailActivity friendDetailActivity;

    public FriendDetailCallback(final FriendDetailActivity friendDetailActivity) {
        super();
        this.friendDetailActivity = friendDetailActivity;
    }

    @Override
    public void onSuccess(final Object callback) {
        PageResultDO<FriendCircleDO> challengesResult = (PageResultDO<FriendCircleDO>) callback;
        friendDetailActivity.refreshView.stopRefreshing();
        // pageIndex is zero-based: page 0 replaces the list and later pages append. With totalpage
        // 3, pageIndex 0 or 1 sets footer 2; pageIndex 2 gives 3 < 3, false, so footer 3.
        if (friendDetailActivity.pageIndex == 0) {
            friendDetailActivity.adapter.setItems(challengesResult.list);
        } else {
            friendDetailActivity.adapter.addItems(challengesResult.list);
        }
        // 2 有更多, 3 已经最后一页
        friendDetailActivity.refreshView.setFooterStatus(friendDetailActivity.pageIndex + 1 < challengesResult.totalpage ? 2 : 3);
    }

    @Override
    public void onError(final int int1, final String string) {
        ToastUtil.show(string);
        friendDetailActivity.refreshView.stopRefreshing();
    }
}
