package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

import util.ToastUtil;

/**
 * Answer of the pay type change: on success the detail screen loads the order again and the list
 * that opened it is told the order changed.
 */
public class OrderRefreshCallback implements Api.Callback<Object> {

    public final OrderCallbackHolder holder;

    public OrderRefreshCallback(OrderCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFial(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("操作成功");
        // Reloads from the server instead of patching the shown order, so the screen shows what
        // was actually saved.
        holder.dialogHost.activity.loadOrder();
        OrderDetailActivity.OrderDetailListener orderChangeListener = OrderDetailActivity.orderChangeListener;
        // Null when no list registered for changes; the reload above still happens.
        if (orderChangeListener != null) {
            orderChangeListener.onOrderChanged();
        }
    }
}
