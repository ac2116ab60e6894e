package frienddetail;

import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.privevia.user.friend.FriendDetailActivity;

/**
 * Pull to refresh and load-more of a friend's posts: sets the page to load, then loads it.
 */
public class RefreshListener implements RefreshNewRecyclerView.OnRefreshListener {
    public final FriendDetailActivity activity;

    public RefreshListener(FriendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The next page is set before loading it.
        activity.pageIndex++;
        FriendDetailActivity.loadFriendCircles(activity);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0.
        activity.pageIndex = 0;
        FriendDetailActivity.loadFriendCircles(activity);
    }
}
