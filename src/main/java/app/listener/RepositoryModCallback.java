/*
 * Handles the save-repository-edits request's answer and dismisses the loading dialog handed in
 * with it on both paths.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryModActivity;

import loading.LoadingDialog;
import util.ToastUtil;

/**
 * Completes saving repository edits: closes the form on success, keeps it open on failure.
 */
public class RepositoryModCallback implements Api.Callback<Object> {
    public final RepositoryModActivity activity;
    public final LoadingDialog dialog;

    public RepositoryModCallback(RepositoryModActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // On failure the form stays open with the edits intact, so the user can retry after
        // reading the message.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismiss();
        ToastUtil.show("操作成功");
        // The form closes only after the server accepts the edits.
        activity.finish();
    }
}
