/*
 * Finishes a debt-detail request. Both outcomes dismiss the loading dialog passed in at
 * construction. On success, the activity reached through the holder is asked to refresh its views
 * so the changed debt shows.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;

import util.ToastUtil;
import loading.LoadingDialog;

public class DebtDetailMarkCallback implements Api.Callback<Object> {

    public final DebtDetailHolder holder;
    public final LoadingDialog dialog;

    public DebtDetailMarkCallback(DebtDetailHolder holder, LoadingDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // Dismissed before the server message is toasted, so a failure does not leave the loading
        // overlay on screen.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("操作成功");
        dialog.dismiss();
        holder.activity.refreshViews();
    }
}
