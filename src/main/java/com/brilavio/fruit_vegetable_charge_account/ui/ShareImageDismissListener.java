package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler for the share-image save result whose only action is to dismiss the dialog
 * that was clicked.
 */
public class ShareImageDismissListener implements DialogInterface.OnClickListener {
    public ShareImageDismissListener(ShareImageActivity.ListAdapter.SaveClickListener.SaveResultCallback holder) {}
    @Override public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
}
