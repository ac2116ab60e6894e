package listener;

import com.privevia.assemble.reminder.activity.EditCalendarActivity;

import java.util.Date;

/**
 * Follows the picker's wheels while they turn; only a confirmed pick becomes the start time.
 */
public class TimeSelectListener implements OnTimeSelectChangeListener {
    public final EditCalendarActivity activity;

    public TimeSelectListener(EditCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Only this passing value moves. startTimeMillis and the shown text change when
        // DateSelectListener gets the confirmed pick.
        activity.timeMillis = date.getTime();
    }
}
