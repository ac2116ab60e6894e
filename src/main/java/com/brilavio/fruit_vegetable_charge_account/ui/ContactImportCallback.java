package com.brilavio.fruit_vegetable_charge_account.ui;

import com.privevia.assemble.contact.ContactSelectActivity;

/**
 * Callback for the contact picker that keeps a reference to the customer form that opened it.
 */
public class ContactImportCallback implements ContactSelectActivity.ContactSelectCallback{

    public final CustomerAddActivity activity;


    public ContactImportCallback(CustomerAddActivity customerAddActivity) {

        this.activity = customerAddActivity;
    }

}
