package personal;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.ui.PersonalInfoActivity;

import app.api.callback.UserApi;
import user.account.UserSession;
import util.ToastUtil;

/**
 * The answer to the profile screen's head image upload: the updated user is kept in the session
 * and the new image shown.
 */
public class UploadHeadCallback implements UserApi.ApiCallback<UserDO> {
    public final PersonalInfoActivity activity;

    public UploadHeadCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDO user) {
        // The session is updated first, so screens opened later read the new user; then this
        // screen's copy is replaced.
        UserSession.saveLoginUser(user);
        activity.user = user;
        // The image loads from the returned user, so what is shown matches what the server saved.
        ImageUtil.getInstance().loadImage(activity, user.getHeadimg(), activity.headImage);
        ToastUtil.showShort("头像修改成功");
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showShort(msg);
    }
}
