package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privevia.assemble.widget.RefreshNewRecyclerView;

/**
 * Pull to refresh of a RefreshNewRecyclerView: hands the pull on to the list's refresh listener.
 */
public class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {

    public final RefreshNewRecyclerView view;

    public SwipeRefreshHandler(RefreshNewRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        // With no listener to take the pull, the spinner is stopped here, since SwipeRefreshLayout
        // keeps it turning until refreshing is set off.
        if (view.refreshListener != null) {
            view.refreshListener.onRefresh();
        } else {
            view.stopRefreshing();
        }
    }
}
