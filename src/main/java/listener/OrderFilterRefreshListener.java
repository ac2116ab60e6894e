/*
 * Pull-to-refresh and load-more handler for the filtered order list.
 */
package listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

public class OrderFilterRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {

    public final OrderFilterFragment fragment;

    public OrderFilterRefreshListener(OrderFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current filter and asks for the next page.
        fragment.pageIndex++;
        fragment.loadOrders(true);
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        // A refresh also replaces the filter with a new OrderFilterDO, so pulling to refresh
        // discards any criteria chosen in the filter dialog.
        fragment.filter = new OrderFilterDO();
        fragment.loadOrders(false);
    }
}
