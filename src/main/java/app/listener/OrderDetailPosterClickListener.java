/*
 * Starts the order poster screen for the order currently held by the detail activity, using the
 * activity's inner activity reference as the launching context.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailPosterActivity;

public class OrderDetailPosterClickListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailPosterClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order is read at click time, so the poster gets whatever activity.order holds then.
        OrderDetailPosterActivity.start(activity.activity, activity.order);
    }
}
