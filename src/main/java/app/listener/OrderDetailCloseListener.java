/*
 * Closes the order detail screen by finishing its activity when the attached view is clicked.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

public class OrderDetailCloseListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
