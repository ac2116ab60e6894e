/*
 * Finishes the order search activity when the view this listener is set on is clicked.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

public class OrderSearchCloseListener implements View.OnClickListener {

    public final OrderSearchActivity activity;

    public OrderSearchCloseListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
