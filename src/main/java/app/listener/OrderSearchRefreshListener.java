/*
 * Drives paging of the search results. Refresh sets pageIndex to 0 and reloads, while load-more
 * adds one to pageIndex and reloads. Both call the same no-argument loadOrders, with pageIndex the
 * only value that differs.
 */
package app.listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

public class OrderSearchRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {
    public final OrderSearchActivity activity;
    public OrderSearchRefreshListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 0;
        activity.loadOrders();
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadOrders();
    }
}
