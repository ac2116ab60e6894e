/*
 * Ends a feedback submission. Either outcome first dismisses the loading dialog shown during the
 * request. An error toasts the server message; success confirms receipt, clears the feedback input
 * and closes the host activity.
 */
package app.feedback;

import com.privevia.user.feedback.fargs.FeedbackFragment;

import app.api.callback.UserApi;

import util.ToastUtil;

import loading.LoadingDialog;

public class FeedbackCallback implements UserApi.ApiCallback {

    public final LoadingDialog dialog;
    public final FeedbackFragment fragment;

    public FeedbackCallback(FeedbackFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String message) {
        this.dialog.dismiss();
        ToastUtil.showShort(message);
    }

    @Override
    public void onSuccess(Object obj) {
        this.dialog.dismiss();
        ToastUtil.showShort("您的反馈已提交，我们会尽快处理");
        this.fragment.feedbackEdit.setText((CharSequence)null);
        // getActivity returns null once the fragment is detached, and then finish is skipped.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
