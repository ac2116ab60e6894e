package listeners;

import com.privevia.assemble.reminder.activity.CalendarAddActivity;

import java.util.Date;

import listener.OnTimeSelectChangeListener;

/**
 * Follows the picker's wheels while they turn; only a confirmed pick becomes the start time.
 */
public class TimeChangeListener implements OnTimeSelectChangeListener {
    public final CalendarAddActivity activity;

    public TimeChangeListener(CalendarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Only time moves while the wheels turn; startTime and haveTime wait for
        // RepositoriesCallback's confirmed pick.
        activity.time = date.getTime();
    }
}
