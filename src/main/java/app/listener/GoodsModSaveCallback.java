/*
 * Closes out a goods-edit save. The loading dialog goes away in either case. A failure toasts the
 * server message and keeps the activity open with its edits; a success toasts a confirmation, then
 * finishes the activity.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.GoodsModActivity;

import util.ToastUtil;
import loading.LoadingDialog;

public class GoodsModSaveCallback implements Api.Callback<Object> {
    public final LoadingDialog dialog;
    public final GoodsModActivity activity;
    public GoodsModSaveCallback(GoodsModActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // Dismissed first so the toast is not shown under the loading overlay.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismiss();
        ToastUtil.show("操作成功");
        activity.finish();
    }
}
