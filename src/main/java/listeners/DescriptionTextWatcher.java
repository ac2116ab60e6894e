/*
 * Writes the field into CalendarAddActivity.eventDescription; the before and on callbacks are left
 * empty.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privevia.assemble.reminder.activity.CalendarAddActivity;

/**
 * Keeps the new event's description in step with its field.
 */
public class DescriptionTextWatcher implements TextWatcher {
    public final CalendarAddActivity activity;

    public DescriptionTextWatcher(CalendarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Taken after every change, so the activity reads the complete current text, and an empty
        // string once the field is cleared.
        activity.eventDescription = s.toString();
    }
}
