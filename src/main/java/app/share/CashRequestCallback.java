/*
 * Handles the cash-out request result. Both outcomes dismiss the loading dialog. An error shows
 * the server message, while success also closes the request dialog and shows a success toast.
 */
package app.share;

import app.api.callback.UserApi;
import util.ToastUtil;
import loading.LoadingDialog;

public class CashRequestCallback implements UserApi.ApiCallback<Object> {
    public final LoadingDialog loadingDialog;
    public final CashRequestDialog cashDialog;

    public CashRequestCallback(CashRequestDialog dialog, LoadingDialog loadingDialog) {
        this.cashDialog = dialog;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onError(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void onSuccess(Object data) {
        loadingDialog.dismiss();
        cashDialog.dismiss();
        ToastUtil.showMessage("申请提现成功");
    }
}
