/*
 * Click handler that runs the customer filter again on the bound fragment, doing the same work as
 * the search field's text watcher.
 */
package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerFragment;

public class CustomerQueryClickListener implements View.OnClickListener {

    public final CustomerFragment fragment;

    public CustomerQueryClickListener(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomerFragment.filterCustomers(fragment);
    }
}
