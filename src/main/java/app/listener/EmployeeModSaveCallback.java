/*
 * Handles the save request from the employee edit page: both outcomes dismiss the loading dialog
 * first, then success toasts and finishes the page while failure shows the message.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeModActivity;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * EmployeeModSaveCallback 负责处理员工编辑页保存请求的回调，
 * 在成功后通知用户并关闭编辑页。
 */
public class EmployeeModSaveCallback implements Api.Callback<Object> {
    public final EmployeeModActivity activity;
    public final LoadingDialog loadingDialog;

    public EmployeeModSaveCallback(EmployeeModActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        loadingDialog.dismiss();
        ToastUtil.show("操作成功");
        // The page is only finished on success, so a failed save leaves the entered data in place.
        activity.finish();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
