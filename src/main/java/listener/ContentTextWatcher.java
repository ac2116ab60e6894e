/*
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.privevia.assemble.reminder.activity.EditCalendarActivity;

/**
 * Keeps the edited event's description in step with its field.
 */
public class ContentTextWatcher implements TextWatcher {
    public final EditCalendarActivity activity;

    public ContentTextWatcher(EditCalendarActivity activity) {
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
        // Runs after every edit, so eventDescription holds the whole current text of the field,
        // including an empty string once it is cleared.
        activity.eventDescription = s.toString();
    }
}
