/*
 * Pull-to-refresh handler for the customer list. A refresh reloads every customer, while load-more
 * fetches nothing and only ends the loading state after a delay.
 */
package listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerFragment;

import util.UiHandler;

public class CustomerRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {

    public final CustomerFragment fragment;

    public CustomerRefreshListener(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // 不分页：延时后结束加载更多状态
        UiHandler.postDelayed(() -> {
            fragment.recyclerView.stopRefreshing();
            fragment.recyclerView.setFooterStatus(3);
        }, 1000L);
    }

    @Override
    public void onRefresh() {
        // A refresh ignores paging and reloads the full customer list.
        int pageIndex = CustomerFragment.INITIAL_PAGE_INDEX;
        fragment.loadCustomers();
    }
}
