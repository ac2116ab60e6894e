package listener;

import android.view.View;

import com.privevia.user.friend.view.FriendCommentListView;

/**
 * Closes the comments panel when the dimmed area above it is tapped.
 */
public class GrayAreaClickListener implements View.OnClickListener {
    public final FriendCommentListView view;

    public GrayAreaClickListener(FriendCommentListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Same effect as CloseClickListener; tapping the dimmed area does nothing else.
        view.hide();
    }
}
