package app.listener;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.ui.ShareImageActivity;

/**
 * Connects pull-to-refresh and load-more on the share image list to paged loading in
 * ShareImageActivity.
 */
public class ShareImageRefreshListener implements RefreshNewRecyclerView.OnRefreshListener {

    public final ShareImageActivity activity;

    public ShareImageRefreshListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // pageIndex is reset to 0 first, so a refresh always starts again from the first page.
        activity.pageIndex = 0;
        activity.loadImages(false);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is incremented before loadImages(true), so the next page is requested.
        activity.pageIndex++;
        activity.loadImages(true);
    }
}
