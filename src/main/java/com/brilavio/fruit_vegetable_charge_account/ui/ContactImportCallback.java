/*
 * Connects the contact picker back to the add-customer screen: it keeps the launching
 * CustomerAddActivity and, on selection, hands the contacts and a loading dialog to a
 * ContactImporter run on UiHandler.executor.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.privevia.assemble.contact.ContactModel;
import com.privevia.assemble.contact.ContactSelectActivity;

import java.util.List;

import loading.LoadingDialog;
import util.UiHandler;

public class ContactImportCallback implements ContactSelectActivity.ContactSelectCallback{

    /**
     * The screen the loading dialog is built on; passed on to ContactImporter through this
     * callback.
     */
    public final CustomerAddActivity activity;


    public ContactImportCallback(CustomerAddActivity customerAddActivity) {

        this.activity = customerAddActivity;
    }

    /** Adds the chosen contacts as customers off the UI thread (ContactImporter) behind a loading dialog. */
    @Override
    public void onSelected(List<ContactModel> contacts) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("正在导入...");
        dialog.show();
        UiHandler.executor.execute(new ContactImporter(this, contacts, dialog));
    }

}
