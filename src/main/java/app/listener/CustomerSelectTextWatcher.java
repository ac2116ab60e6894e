/*
 * Reruns the customer picker's filtering on every edit of the search box by handing the held
 * activity to the static CustomerSelectActivity.filter; only the activity is passed, never the
 * changed text.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.CustomerSelectActivity;

/**
 * Filters the customer picker's list on every change of the search box.
 */
public class CustomerSelectTextWatcher implements TextWatcher {

    public final CustomerSelectActivity activity;

    public CustomerSelectTextWatcher(CustomerSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs once per edit, so each typed or deleted character filters again, and clearing
        // the box filters too; the before and after hooks do nothing.
        CustomerSelectActivity.filter(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
