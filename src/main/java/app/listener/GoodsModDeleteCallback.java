/*
 * Handles the reply to deleting a goods item. A failure only toasts the server message; a success
 * toasts a deletion notice and closes the edit screen. Unlike the save callback, no loading dialog
 * is held or dismissed here.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.GoodsModActivity;

import util.ToastUtil;

public class GoodsModDeleteCallback implements Api.Callback<Object> {
    public final GoodsModActivity activity;
     public GoodsModDeleteCallback(GoodsModActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFial(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("删除成功");
        // Finishing leaves the edit screen of an item that no longer exists on the server.
        activity.finish();
    }
}
