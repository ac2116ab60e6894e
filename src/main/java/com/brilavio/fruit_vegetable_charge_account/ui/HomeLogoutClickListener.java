/*
 * Logout confirmation handler that closes the dialog and clears the saved login info. Only after
 * that does it send the home activity to the login flow through the merchant store.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

import user.account.UserSession;
import app.support.MchInfoStore;

public class HomeLogoutClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity.LogoutClickListener holder;
    public HomeLogoutClickListener(HomeActivity.LogoutClickListener holder) {this.holder = holder;}

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.clearLoginInfo();
        MchInfoStore.gotoLogin(holder.activity);
    }
}
