/*
 * Text watcher on the customer search field that runs the fragment's customer filter again after
 * every change to the text; the before-change and after-change callbacks do nothing.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerFragment;

public class CustomerSearchWatcher implements TextWatcher {

    public final CustomerFragment fragment;

    public CustomerSearchWatcher(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CustomerFragment.filterCustomers(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
