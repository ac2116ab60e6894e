package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.BatchOpenOrdersActivity;

/**
 * The button of the "一键结账" progress dialog: closes the dialog and the batch page. Orders that
 * could not be settled stay in the batch and show again on the next visit.
 */
public class BatchOpenOrdersCloseListener implements DialogInterface.OnClickListener {
    public final BatchOpenOrdersActivity activity;

    public BatchOpenOrdersCloseListener(BatchOpenOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish() so it does not outlive the page's window.
        dialog.dismiss();
        activity.finish();
    }
}
