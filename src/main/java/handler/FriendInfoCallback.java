/*
 * Fills the settings screen from the fetched User: nickname, sex, city and signature each go to
 * two labels, and the head and background images load through ImageUtil. On error only a toast is
 * shown and the screen keeps its old values.
 */
package handler;

import android.text.TextUtils;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.user.friend.FriendSettingActivity;

import app.api.callback.UserApi;
import model.User;
import util.ToastUtil;

/**
 * Answer of the user's own card for FriendSettingActivity: keeps it as the draft the dialogs start
 * from and fills the rows and the head and background images.
 */
public class FriendInfoCallback implements UserApi.ApiCallback<User> {
    public final FriendSettingActivity activity;

    public FriendInfoCallback(FriendSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        activity.profileDraft = user;
        activity.nicknameLabel.setText(user.nickname);
        activity.nicknameLabel2.setText(user.nickname);
        // 1 gives 男 and 2 gives 女; null or any other number gives an empty label.
        String sex = user.sex == null ? "" : user.sex == 1 ? "男" : user.sex == 2 ? "女" : "";
        activity.sexLabel.setText(sex);
        activity.sexLabel2.setText(sex);
        activity.cityLabel.setText(user.city);
        activity.cityLabel2.setText(user.city);
        activity.signTextLabel.setText(user.sign_text);
        activity.signTextLabel2.setText(user.sign_text);
        // An empty image URL leaves the previous image and its upload text untouched rather than
        // clearing them.
        if (!TextUtils.isEmpty(user.headimg)) {
            ImageUtil.getInstance().loadImage(activity, user.headimg, activity.headImage);
            activity.headImageUploadText.setText("已上传");
        }
        if (!TextUtils.isEmpty(user.headbg)) {
            ImageUtil.getInstance().loadImage(activity, user.headbg, activity.headBgImage);
            activity.headBgUploadText.setText("已上传");
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.show(msg);
    }
}
