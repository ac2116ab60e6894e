package listener;

import app.dialog2.PaybackDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

/**
 * Runs after a repayment was saved: the detail screen loads the order again and the list that
 * opened it is told the order changed.
 */
public class OrderPaybackCallback implements PaybackDialog.PaybackListener {

    public final OrderDetailCustomerPicker picker;

    public OrderPaybackCallback(OrderDetailCustomerPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss() {
        // The reload comes first, so the detail screen shows the repayment before the list is
        // told.
        picker.activity.loadOrder();
        // This listener is a static field and may be unset, hence the null check.
        OrderDetailActivity.OrderDetailListener orderChangeListener = OrderDetailActivity.orderChangeListener;
        if (orderChangeListener != null) {
            orderChangeListener.onOrderChanged();
        }
    }
}
