package picker;

import android.view.View;

import java.util.Date;

/**
 * Told the date a picker settled on (the month pickers only read its year and month), with the
 * view that was tapped, if any.
 */
public interface DatePickListener {
    /**
     * view may be null when the pick came without a tapped view.
     */
    void onDateSelected(Date date, View view);
}
