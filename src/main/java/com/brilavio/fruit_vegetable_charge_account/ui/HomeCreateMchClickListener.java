/*
 * Dialog button handler that closes the dialog and opens the merchant-creation screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class HomeCreateMchClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity.MchCheckCallback holder;
    public HomeCreateMchClickListener(HomeActivity.MchCheckCallback holder) {this.holder = holder;}

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The home activity is used as the Context both to build the explicit Intent and to start
        // it.
        Context context = this.holder.activity;
        context.startActivity(new Intent(context, MchCreateActivity.class));
    }
}
