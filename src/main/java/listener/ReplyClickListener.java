package listener;

import android.view.View;

import com.privevia.user.friend.view.FriendCommentListView;

/**
 * The comments panel's own reply button: opens the input for a comment on the post itself, not a
 * reply to one of its comments.
 */
public class ReplyClickListener implements View.OnClickListener {
    public final FriendCommentListView view;

    public ReplyClickListener(FriendCommentListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the popup opens, so a target kept from an earlier reply to a comment is
        // not reused.
        view.toUserComment = null;
        view.showReplyPopup();
    }
}
