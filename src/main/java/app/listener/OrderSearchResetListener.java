/*
 * On click, sets the search activity's pageIndex to 0 and reloads orders. The listener itself
 * clears no filter fields.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

public class OrderSearchResetListener implements View.OnClickListener {

    public final OrderSearchActivity activity;

    public OrderSearchResetListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageIndex = 0;
        activity.loadOrders();
    }
}
