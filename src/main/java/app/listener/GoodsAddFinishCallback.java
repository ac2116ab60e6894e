/*
 * Completes the goods-add save request. The loading dialog is closed in both outcomes. A failure
 * shows the server's message and leaves the screen open, while a success shows a confirmation
 * toast and finishes the activity.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.GoodsAddActivity;

import util.ToastUtil;
import loading.LoadingDialog;

public class GoodsAddFinishCallback implements Api.Callback<Object> {
    public final GoodsAddActivity activity;
    public final LoadingDialog dialog;
    public GoodsAddFinishCallback(GoodsAddActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismiss();
        ToastUtil.show("操作成功");
        // Finishing only after success means a failed save keeps everything the user entered.
        activity.finish();
    }
}
