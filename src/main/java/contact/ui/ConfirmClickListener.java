/*
 * Click handler that simulates a click on the manager screen's selectAllCheckBox, so a tap here
 * acts like a tap on that checkbox, including any listeners it carries.
 */
package contact.ui;

import android.view.View;

import com.privevia.assemble.contact.ContactManagerActivity;

public class ConfirmClickListener implements View.OnClickListener {
    public final ContactManagerActivity activity;

    public ConfirmClickListener(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAllCheckBox.performClick();
    }
}
