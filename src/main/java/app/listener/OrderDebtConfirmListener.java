package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

import app.prefs.AppConfigUtil;
import util.ToastUtil;

/**
 * "确定" of the back-to-credit prompt: an order settled by mistake at the cash desk becomes a
 * credit order again. What was recorded as received goes back to the debt (paid 60 and debt 40
 * become paid 0 and debt 100), the status becomes 0, and the order is saved.
 */
public class OrderDebtConfirmListener implements DialogInterface.OnClickListener {

    public final OrderDetailCustomerPicker picker;

    public OrderDebtConfirmListener(OrderDetailCustomerPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final OrderDetailActivity activity = picker.activity;
        MchOrderDO order = activity.order;
        // Debt is summed before money_real is zeroed; swapping the two lines would lose the
        // received amount. 60 + 40 gives debt 100.
        order.money_debt = AppConfigUtil.add(order.money_real, order.money_debt);
        order.money_real = 0.0;
        order.status = 0;
        // The shown order is edited before the request; on failure it keeps the edited values
        // until loadOrder replaces it.
        new Api().modMchOrder(order, new Api.Callback<Object>() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("操作成功");
                activity.loadOrder();
                OrderDetailActivity.OrderDetailListener orderChangeListener = OrderDetailActivity.orderChangeListener;
                // Static and null when no list registered for changes; the reload above happens
                // either way.
                if (orderChangeListener != null) {
                    orderChangeListener.onOrderChanged();
                }
            }
        });
    }
}
