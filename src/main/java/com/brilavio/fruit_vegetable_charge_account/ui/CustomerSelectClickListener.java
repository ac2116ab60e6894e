/*
 * Click handler that opens the add-customer screen and passes it a completion listener; when the
 * add screen reports completion, the owning selection screen reloads its customers so the new one
 * appears.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.view.View;

public class CustomerSelectClickListener implements View.OnClickListener {

    public final CustomerSelectActivity activity;
    public CustomerSelectClickListener(CustomerSelectActivity activity) {this.activity = activity;}

    @Override public void onClick(View v) {
        CustomerAddActivity.start(this.activity.activity, new CustomerAddActivity.OnCompleteListener() { @Override
                public void onComplete() {
                    CustomerSelectActivity.SelectListener selectListener = CustomerSelectActivity.selectListener;
                    activity.loadCustomers();
                }
            });
    }
}
