package callback;

import com.privevia.user.friend.fragment.FriendCircleFragment;

import app.api.callback.UserApi;
import model.User;
import util.ToastUtil;

/**
 * Answer of the friend-circle init for FriendCircleFragment: keeps the user's card (it goes with
 * his comments) and then loads the first page of the feed.
 */
public class FriendCircleInitCallback implements UserApi.ApiCallback<User> {
    public final FriendCircleFragment fragment;

    public FriendCircleInitCallback(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(User user) {
        fragment.userInfo = user;
        // page goes back to 0 before the load, so a refresh fetches the first page again rather
        // than the next one.
        fragment.page = 0;
        FriendCircleFragment.loadFriendCircle(fragment);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
        // No feed load follows a failure, so stopping the spinner here keeps it from turning
        // forever.
        fragment.refreshView.stopRefreshing();
    }
}
