/*
 * Finishes the add-printer activity when the attached view is clicked, discarding whatever was
 * typed.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.PrinterAddActivity;

public class PrinterAddCloseListener implements View.OnClickListener {

    public final PrinterAddActivity activity;

    public PrinterAddCloseListener(PrinterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
