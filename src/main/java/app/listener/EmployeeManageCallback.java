/*
 * Handles results of actions on the employee management page: both outcomes dismiss the loading
 * dialog first, then success toasts and reloads the list in place, while failure shows the
 * message.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeManageActivity;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * EmployeeManageCallback 负责处理员工管理页中操作请求的回调，
 * 在成功后提示用户并刷新员工列表。
 */
public class EmployeeManageCallback implements Api.Callback<Object> {
    public final EmployeeManageActivity activity;
    public final LoadingDialog loadingDialog;

    public EmployeeManageCallback(EmployeeManageActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        loadingDialog.dismiss();
        ToastUtil.show("操作成功");
        // 重新加载员工列表
        activity.loadEmployees();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
