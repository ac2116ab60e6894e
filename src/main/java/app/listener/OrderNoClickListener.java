/*
 * Copies the current order's number to the clipboard when the order number on the detail screen is
 * tapped.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

import util.ClipboardUtil;
import util.ToastUtil;

/**
 * Copies the number of the order shown on the detail screen.
 */
public class OrderNoClickListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderNoClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The detail screen's activity field serves as the context. The order is read at tap time,
        // so it must already be loaded.
        ClipboardUtil.copy(activity.activity, activity.order.getNo());
        ToastUtil.show("已复制订单编号");
    }
}
