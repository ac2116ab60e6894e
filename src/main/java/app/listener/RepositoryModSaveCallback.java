package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryModActivity;

import loading.LoadingDialog;
import util.ToastUtil;

/**
 * Completes deleting a repository: closes the form on success, keeps it open on failure (the server refuses a repository that still holds goods).
 */
public class RepositoryModSaveCallback implements Api.Callback<Object> {
    public final RepositoryModActivity activity;
    public final LoadingDialog dialog;

    public RepositoryModSaveCallback(RepositoryModActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // Dismissed on both paths, so a refused delete does not leave the screen blocked.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismiss();
        ToastUtil.show("删除成功");
        // The form of the deleted repository is closed so it cannot be edited or deleted again.
        activity.finish();
    }
}
