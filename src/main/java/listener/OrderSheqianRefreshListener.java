/*
 * Pull-to-refresh and load-more handler for the sheQian order tab, using the same paging steps as
 * the other order tabs.
 */
package listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderOfSheqianFragment;

public class OrderSheqianRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {

    public final OrderOfSheqianFragment fragment;

    public OrderSheqianRefreshListener(OrderOfSheqianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before loadOrders(true), so load-more asks for the
        // following page.
        fragment.pageIndex++;
        fragment.loadOrders(true);
    }

    @Override
    public void onRefresh() {
        // A refresh resets to page 0 and passes false.
        fragment.pageIndex = 0;
        fragment.loadOrders(false);
    }
}
