/*
 * Click handler that finishes the ContactManagerActivity it was given, so tapping the bound view
 * closes the manager screen.
 */
package contact.ui;

import android.view.View;

import com.privevia.assemble.contact.ContactManagerActivity;

public class CloseManagerListener implements View.OnClickListener {
    public final ContactManagerActivity activity;

    public CloseManagerListener(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
