/*
 * Handles the add-debt request: both outcomes dismiss the loading dialog first, then success
 * toasts and finishes the add page, while failure shows the server message and keeps the form.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtAddActivity;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * MyDebtAddCallback 负责处理“添加欠款”请求的回调：
 * 成功后提示用户并关闭当前页面。
 */
public class MyDebtAddCallback implements Api.Callback<MchDebtModel> {
    public final MyDebtAddActivity activity;
    public final LoadingDialog loadingDialog;

    public MyDebtAddCallback(MyDebtAddActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(MchDebtModel data) {
        loadingDialog.dismiss();
        ToastUtil.show("新增欠条成功！");
        // Finishing here returns the user to the screen that opened the add page.
        activity.finish();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
