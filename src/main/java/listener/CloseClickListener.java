/*
 * Holds the panel it was built with and, on any click of the view it is attached to, calls its
 * hide().
 */
package listener;

import android.view.View;

import com.privevia.user.friend.view.FriendCommentListView;

/**
 * Closes the comments panel from its close button.
 */
public class CloseClickListener implements View.OnClickListener {
    public final FriendCommentListView view;

    public CloseClickListener(FriendCommentListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.hide();
    }
}
