package circle;

import com.privevia.user.friend.FriendCicleAddActivity;

import app.api.callback.UserApi;
import model.User;
import util.ToastUtil;

/**
 * Answer of the user's own card for FriendCicleAddActivity: keeps it (its nickname and head image
 * go with the post) and shows its city.
 */
public class CircleLoadCallback implements UserApi.ApiCallback<User> {
    public final FriendCicleAddActivity activity;

    public CircleLoadCallback(FriendCicleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        activity.userInfo = user;
        // The card is stored before the city is shown.
        activity.cityText.setText(user.city);
    }

    @Override
    public void onError(int code, String msg) {
        // On failure userInfo is left as it was.
        ToastUtil.show(msg);
    }
}
