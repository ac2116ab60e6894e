/*
 * Long-press listener that shows the poster activity's tip dialog and returns true, so the long
 * press is consumed and no click follows it.
 */
package app.share;

import android.view.View;

import com.privevia.user.share.SharePosterActivity;

public class SharePosterLongClickListener implements View.OnLongClickListener {
    public final SharePosterActivity activity;

    public SharePosterLongClickListener(SharePosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showTipDialog();
        return true;
    }
}
