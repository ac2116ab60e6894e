package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;

import loading.LoadingDialog;
import util.ToastUtil;

/**
 * Answer of printMchOrder: the cloud printer got the order, or the server said why not. Either
 * way the loading dialog handed over with the request is closed.
 */
public class PrintOrderCallback implements Api.Callback<Object> {

    public final DialogCallbackAdapter adapter;
    public final LoadingDialog dialog;

    public PrintOrderCallback(DialogCallbackAdapter adapter, LoadingDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // Dismissed first, so the dialog closes even when the server refuses the print.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        // Both answers end the wait the same way; only the message differs.
        dialog.dismiss();
        ToastUtil.show("已发送到打印机");
    }
}
