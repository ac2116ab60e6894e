/*
 * Date picker dialog that hides the picker's spinners and calendar view when built and ignores
 * in-picker date changes.
 */
package app.dialog2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class CompactDatePickerDialog extends DatePickerDialog {
    public CompactDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        // Hide the spinners and the calendar view
        DatePicker datePicker = getDatePicker();
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(false);
    }

    /**
     * Empty, so picker changes skip the base dialog's handling; the listener still gets the date
     * when the dialog's positive button is pressed.
     */
    @Override
    public void onDateChanged( DatePicker view, int year, int month, int day) {
    }

    @Override
    public void show() {
        super.show();
    }

}
