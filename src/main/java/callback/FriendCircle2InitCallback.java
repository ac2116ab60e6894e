package callback;

import com.privevia.user.friend.fragment.FriendCircle2Fragment;

import app.api.callback.UserApi;
import model.User;
import util.ToastUtil;

/**
 * Answer of the friend-circle init for FriendCircle2Fragment: keeps the user's card, redraws the
 * profile header row with it and then loads the first page of the feed.
 */
public class FriendCircle2InitCallback implements UserApi.ApiCallback<User> {
    public final FriendCircle2Fragment fragment;

    public FriendCircle2InitCallback(FriendCircle2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(User user) {
        fragment.userInfo = user;
        // Row 0 is the profile header. It is redrawn only after userInfo is set, so it shows the
        // new card.
        fragment.listAdapter.notifyItemChanged(0);
        // page goes back to 0 before the load, so a refresh starts again from the first page.
        fragment.page = 0;
        FriendCircle2Fragment.loadFriendCircle(fragment);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
        // No feed load follows a failure, so the refresh spinner has to be stopped here.
        fragment.refreshView.stopRefreshing();
    }
}
