/*
 * Click handler that reloads the filtered order list from the first page and leaves the current
 * filter in place, unlike pull-to-refresh, which also replaces the filter.
 */
package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

public class OrderFilterResetListener implements View.OnClickListener {

    public final OrderFilterFragment fragment;

    public OrderFilterResetListener(OrderFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 回到第一页并重新加载数据
        fragment.pageIndex = 0;
        fragment.loadOrders(false);
    }
}
