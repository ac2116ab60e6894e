/*
 * Handles the result of the create-employee request: both outcomes dismiss the loading dialog
 * first, then success toasts and closes the add page while failure shows the server message.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeAddActivity;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * EmployeeAddCallback 负责处理新建员工接口的回调，
 * 在成功后提示操作结果并关闭新增页。
 */
public class EmployeeAddCallback implements Api.Callback<Object> {
    public final EmployeeAddActivity activity;
    public final LoadingDialog loadingDialog;

    public EmployeeAddCallback(EmployeeAddActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        // The loading dialog is dismissed before anything else on both paths, so it never stays on
        // screen after a response.
        loadingDialog.dismiss();
        ToastUtil.show("操作成功");
        activity.finish();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
