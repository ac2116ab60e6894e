/*
 * Submit handler for the feedback form. A tap that follows another too quickly is ignored.
 * Otherwise the text must be non-empty and a user must be logged in, and either failure toasts and
 * stops. Then a loading dialog is shown and the user's id and nickname, the text, and the app's
 * name and package are posted, with a FeedbackCallback holding the fragment and dialog handling
 * the reply.
 */
package app.feedback;

import android.text.TextUtils;
import android.view.View;

import app.api.callback.ObjectCallbackD;
import app.api.callback.ObjectResultTypeD;
import app.api.callback.UserApi;
import app.network.HttpParams;
import app.prefs.PreferenceCrypto;
import app.prefs.AppConfigUtil;
import user.account.UserSession;

import com.privevia.user.api.domain.UserDO;
import com.privevia.user.feedback.fargs.FeedbackFragment;

import util.AppInfoHelper;
import util.ToastUtil;

import loading.LoadingDialog;

public class FeedbackClickListener implements View.OnClickListener {

    public final FeedbackFragment fragment;

    public FeedbackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FeedbackFragment outer = this.fragment;
        if(!AppConfigUtil.isFastClick()) {
            String content = outer.feedbackEdit.getText().toString();
            if(TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请填写反馈内容");
                return;
            }

            UserDO udo = UserSession.getLoginUser();
            if (udo == null) {
                ToastUtil.showShort("请先登录！");
                return;
            }

            // The dialog is shown before the request and handed to the callback, which dismisses
            // it on both success and error.
            LoadingDialog pd = new LoadingDialog(outer.getActivity());
            pd.setMessage("");
            pd.show();
            UserApi api = new UserApi();
            int userId = udo.id;
            String nickname = udo.nickname;
            FeedbackCallback callback = new FeedbackCallback(outer, pd);
            HttpParams params = HttpParams.create("http://api.example/user/feedback");
            params.put("user_id", String.valueOf(userId));
            params.put("nickname", nickname);
            params.put("feedback", content);
            params.put("app_name", AppInfoHelper.getAppName(PreferenceCrypto.appContext));
            params.put("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
            params.build();
            // The request goes out only after every param is put and build has run.
            api.request(params, new ObjectResultTypeD(api), new ObjectCallbackD(api, callback));
        }
    }
}
