/*
 * Click handler that finishes the ContactSelectActivity it was given, so tapping the bound view
 * closes the selection screen.
 */
package contact.ui;

import android.view.View;

import com.privevia.assemble.contact.ContactSelectActivity;

public class CloseSelectListener implements View.OnClickListener {
    public final ContactSelectActivity activity;

    public CloseSelectListener(ContactSelectActivity contactSelectActivity) {
        this.activity = contactSelectActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
