/*
 * Checkbox listener for the contact-selection screen: each change of the checked state goes to
 * that screen's adapter.checkAll, so one box sets the check state of the list.
 */
package contact.ui;

import android.widget.CompoundButton;

import com.privevia.assemble.contact.ContactSelectActivity;

public class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactSelectActivity activity;

    public SelectCheckListener(ContactSelectActivity contactSelectActivity) {
        this.activity = contactSelectActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContactSelectActivity contactSelectActivity = activity;
        contactSelectActivity.adapter.checkAll(isChecked);
    }
}
