package app.listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;

/**
 * MyDebtRefreshListener 负责在“我的欠款”列表被向下刷新时重置页码并重新加载数据，
 * 在向上加载更多时继续加载欠款记录。
 */
public class MyDebtRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {
    public final MyDebtActivity activity;

    public MyDebtRefreshListener(MyDebtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-down resets paging to the first page before reloading. A false argument means the
        // list is replaced, not appended.
        activity.pageIndex = 0;
        activity.loadDebts(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more moves to the next page and passes true, so that page is appended.
        activity.pageIndex++;
        activity.loadDebts(true);
    }
}
