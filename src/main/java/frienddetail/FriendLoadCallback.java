package frienddetail;

import com.privevia.user.friend.FriendDetailActivity;

import app.api.callback.UserApi;
import model.User;
import util.ToastUtil;

/**
 * Answer of the friend's card for FriendDetailActivity: shows it in the header row and then loads
 * the first page of the friend's posts.
 */
public class FriendLoadCallback implements UserApi.ApiCallback<User> {
    public final FriendDetailActivity activity;

    public FriendLoadCallback(FriendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        // Stored before notifyItemChanged(0), so the header row rebinds with the new card.
        activity.friendInfo = user;
        activity.adapter.notifyItemChanged(0);
        // The posts always start again from the first page.
        activity.pageIndex = 0;
        FriendDetailActivity.loadFriendCircles(activity);
    }

    @Override
    public void onError(int code, String msg) {
        // On failure the posts are not loaded.
        ToastUtil.show(msg);
    }
}
