/*
 * Opens the order menu from the order detail screen. Each click builds a new OrderMenuDialog on
 * the activity's inner activity reference, sets an OrderDetailCustomerPicker bound to this screen
 * as its menu listener, and shows it.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

import app.dialog2.OrderMenuDialog;

public class OrderDetailActionClickListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailActionClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderMenuDialog menuDialog = new OrderMenuDialog(activity.activity);
        // Set before show so choices made in the menu reach the picker for this order screen.
        menuDialog.menuListener = new OrderDetailCustomerPicker(activity);
        menuDialog.show();
    }
}
