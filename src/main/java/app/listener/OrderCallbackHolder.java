package app.listener;

import app.dialog2.PayTypeDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

/**
 * What the order menu hands to PayTypeDialog: the detail screen whose order gets the chosen pay
 * type.
 */
public class OrderCallbackHolder implements PayTypeDialog.PayTypeListener {

    /**
     * Only the picker is kept; OrderRefreshCallback reaches the detail activity through it to
     * reload the order.
     */
    public final OrderDetailCustomerPicker dialogHost;

    public OrderCallbackHolder(OrderDetailCustomerPicker dialogHost) {
        this.dialogHost = dialogHost;
    }
}
