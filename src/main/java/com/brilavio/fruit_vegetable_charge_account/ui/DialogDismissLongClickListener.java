/*
 * Long-press handler that closes the confirmation dialog it was built with.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.view.View;

import dialog.ConfirmDialog;

public class DialogDismissLongClickListener implements View.OnLongClickListener {

    public final ConfirmDialog dialog;
    public DialogDismissLongClickListener(HomeActivity.LogoutClickListener holder, ConfirmDialog dialog) {this.dialog = dialog;}

    /**
     * Returning true marks the long press as consumed, so no ordinary click fires after it.
     */
    @Override public boolean onLongClick(View v) {this.dialog.dismiss();return true;}
}
