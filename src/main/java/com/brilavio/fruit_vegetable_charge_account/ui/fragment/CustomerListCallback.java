package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import com.brilavio.fruit_vegetable_charge_account.ui.CustomerDetailActivity;

/**
 * What the customer list registers with the detail screen: after an edit or a delete, the detail
 * and edit screens call refresh() and the list loads again from the server.
 */
public class CustomerListCallback implements CustomerDetailActivity.RefreshListener {

    public final CustomerFragment fragment;

    public CustomerListCallback(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh() {
        // The whole list is reloaded from the server rather than the changed row patched, so edits
        // and deletes both show.
        fragment.loadCustomers();
    }
}
