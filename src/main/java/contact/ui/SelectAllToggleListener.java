/*
 * Checkbox listener for the manager screen that passes every checked-state change to
 * adapter.checkAll, so one box sets the check state of the whole list.
 */
package contact.ui;

import android.widget.CompoundButton;

import com.privevia.assemble.contact.ContactManagerActivity;

public class SelectAllToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactManagerActivity activity;

    public SelectAllToggleListener(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.adapter.checkAll(isChecked);
    }
}
