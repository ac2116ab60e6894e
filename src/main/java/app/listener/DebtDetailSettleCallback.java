/*
 * Completes a debt settle request. The loading dialog is closed on both paths. Failure toasts the
 * returned message, and success toasts a confirmation and refreshes the detail activity through
 * the holder.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;

import util.ToastUtil;
import loading.LoadingDialog;

public class DebtDetailSettleCallback implements Api.Callback<Object> {

    public final DebtDetailHolder holder;
    public final LoadingDialog dialog;

    public DebtDetailSettleCallback(DebtDetailHolder holder, LoadingDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        dialog.dismiss();
        // The code passed with a failure is not used; only the message reaches the user.
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("操作成功");
        dialog.dismiss();
        holder.activity.refreshViews();
    }
}
