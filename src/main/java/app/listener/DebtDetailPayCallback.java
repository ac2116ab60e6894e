/*
 * Ends a debt payment request. Either way, the loading dialog given at construction is closed.
 * Failure shows the server's message, and success shows a confirmation and has the holder's
 * activity redraw with refreshViews.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;

import util.ToastUtil;
import loading.LoadingDialog;

public class DebtDetailPayCallback implements Api.Callback<Object> {

    public final DebtDetailHolder holder;
    public final LoadingDialog dialog;

    public DebtDetailPayCallback(DebtDetailHolder holder, LoadingDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("操作成功");
        dialog.dismiss();
        // The refresh runs only after success, so a failed payment keeps the views as they were.
        holder.activity.refreshViews();
    }
}
