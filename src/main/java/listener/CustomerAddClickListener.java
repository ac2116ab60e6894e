/*
 * Click handler on the customer list that opens the customer-add screen and, when that screen
 * reports completion, reloads the fragment's customers so that a newly added customer shows up.
 */
package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.CustomerAddActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerFragment;

public class CustomerAddClickListener implements View.OnClickListener {

    /**
     * Supplies the context for the launch and the customer list that is reloaded afterwards.
     */
    public final CustomerFragment fragment;

    public CustomerAddClickListener(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomerAddActivity.start(fragment.getContext(), new CustomerAddActivity.OnCompleteListener() {
            @Override
            public void onComplete() {
                int pageIndex = CustomerFragment.INITIAL_PAGE_INDEX;
                fragment.loadCustomers();
            }
        });
    }
}
