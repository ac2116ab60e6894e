/*
 * Handles the add-repository request's answer and dismisses the loading dialog handed in with it
 * on both paths.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryAddActivity;

import loading.LoadingDialog;
import util.ToastUtil;

/**
 * Completes adding a repository: closes the form on success, keeps it open on failure.
 */
public class RepositoryAddCallback implements Api.Callback<Object> {
    public final RepositoryAddActivity activity;
    public final LoadingDialog dialog;

    public RepositoryAddCallback(RepositoryAddActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // On failure the form stays open with what was typed, so the user can act on the server's
        // message and submit again.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismiss();
        ToastUtil.show("操作成功");
        // Closing only after success means a failed request never discards the input.
        activity.finish();
    }
}
