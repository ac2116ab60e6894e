/*
 * Click listener that closes the share screen by finishing the given activity, whatever view it is
 * attached to.
 */
package app.share;

import android.view.View;

import com.privevia.user.share.ShareAppActivity;

public class ShareAppCloseListener implements View.OnClickListener {
    public final ShareAppActivity activity;

    public ShareAppCloseListener(ShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
