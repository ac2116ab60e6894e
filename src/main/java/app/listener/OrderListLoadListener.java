/*
 * Connects pull-to-refresh and load-more of the order list to its paging. A refresh resets
 * pageIndex to 0 and calls loadOrders(false); loading more advances pageIndex by one and calls
 * loadOrders(true).
 */
package app.listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfPullActivity;

public class OrderListLoadListener implements RefreshNewRecyclerView.OnRefreshListener {
    public final OrderListOfPullActivity activity;
    public OrderListLoadListener(OrderListOfPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 0;
        activity.loadOrders(false);
    }

    @Override
    public void onLoadMore() {
        // The page is bumped before the request, so with pageIndex 2 the next request asks for
        // page 3.
        activity.pageIndex++;
        activity.loadOrders(true);
    }
}
