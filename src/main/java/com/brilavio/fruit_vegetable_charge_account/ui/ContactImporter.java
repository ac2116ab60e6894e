/*
 * Uploads each picked phone contact as a merchant customer, then on the UI thread closes the
 * progress dialog, notifies any pending add-customer listener and finishes the owner's activity.
 * Each contact is sent with the synchronous API call, one after another, so the UI step waits
 * until the whole list has been sent.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.privevia.assemble.contact.ContactModel;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.UiHandler;

import java.util.List;

/** 通讯录导入辅助类 */
public class ContactImporter implements Runnable{
    public final ContactImportCallback owner;
    public final List contacts;
    public final LoadingDialog progressDialog;
    public ContactImporter(ContactImportCallback owner, List contacts,LoadingDialog progressDialog) {
        this.owner = owner;
        this.contacts = contacts;
        this.progressDialog = progressDialog;
    }

    @Override public void run() {
        // The raw list is cast unchecked, so an element that is not a ContactModel throws
        // ClassCastException here.
        for(ContactModel cm : (List<ContactModel>)this.contacts){
            MchCustomerDO mcdo = new MchCustomerDO();
            mcdo.setMch_id(MchInfoStore.getMchInfo().mchModel.id);
            mcdo.setEmployee_id(MchInfoStore.getMchInfo().employeeModel.id);
            mcdo.setName(cm.getContactName());
            mcdo.setPhone(cm.getNumber());
            new Api().addMchCustomerSync(mcdo);
        }
        // Posted to the UI thread so that the dialog and the activity are touched there.
        UiHandler.post(new Runnable() { @Override public void run() {
            progressDialog.dismiss();
            CustomerAddActivity.OnCompleteListener listener = CustomerAddActivity.pendingCallback; if(listener != null) {listener.onComplete();}
            owner.activity.finish();
        } });
    }

}
