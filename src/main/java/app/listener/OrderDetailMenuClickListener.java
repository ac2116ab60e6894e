/*
 * Shows the order menu for the detail screen. A new OrderMenuDialog is created on every click,
 * with a fresh OrderDetailCustomerPicker for this activity as the handler of its entries.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

import app.dialog2.OrderMenuDialog;

public class OrderDetailMenuClickListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailMenuClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderMenuDialog menuDialog = new OrderMenuDialog(activity.activity);
        // A new dialog per click means no menu state carries over from an earlier opening.
        menuDialog.menuListener = new OrderDetailCustomerPicker(activity);
        menuDialog.show();
    }
}
