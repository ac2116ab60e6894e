/*
 * Follows up a bulk request on the customer order list. The loading dialog is dismissed either way
 * and failure toasts the server's message. Success toasts a confirmation, resets page to 0 and
 * calls loadOrders(false) to rebuild the list.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

import util.ToastUtil;
import loading.LoadingDialog;

public class OrderListRefreshCallback implements Api.Callback<Object> {
    public final OrderListOfCustomerActivity activity;
    public final LoadingDialog dialog;
    public OrderListRefreshCallback(OrderListOfCustomerActivity activity, LoadingDialog dialog) {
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
        // Reset before loading so the reload starts at the first page, not wherever paging had
        // reached.
        activity.page = 0;
        activity.loadOrders(false);
    }
}
