package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.PrinterManagerActivity;

/**
 * "确认" of the no-printer prompt of the print dialog: closes the prompt and opens the printer
 * screen from the order detail.
 */
public class PrinterManagerDismissListener implements DialogInterface.OnClickListener {

    public final DialogCallbackAdapter adapter;

    public PrinterManagerDismissListener(DialogCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is closed before the printer screen starts, so it is gone when that screen is
        // left.
        dialog.dismiss();
        PrinterManagerActivity.launch(adapter.dialogHost.activity.activity);
    }
}
