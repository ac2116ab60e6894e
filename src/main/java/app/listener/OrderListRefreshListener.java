/*
 * Connects pull-to-refresh and load-more on a customer's order list to page-based loading in
 * OrderListOfCustomerActivity.
 */
package app.listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

public class OrderListRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {

    public final OrderListOfCustomerActivity activity;

    public OrderListRefreshListener(OrderListOfCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The page is reset to 0 before loading, so a refresh always starts again from the first
        // page.
        activity.page = 0;
        activity.loadOrders(false);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before loadOrders(true), so the request asks for the page after
        // the last one loaded.
        activity.page++;
        activity.loadOrders(true);
    }
}
