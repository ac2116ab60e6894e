package listener;

import android.view.View;

import app.prefs.AppConfigUtil;

import com.privevia.assemble.reminder.activity.EditCalendarActivity;

import java.util.Date;

/**
 * Takes the time picked for the edited event: it becomes the new start and is shown.
 */
public class DateSelectListener implements OnTimeSelectListener {
    public final EditCalendarActivity activity;

    public DateSelectListener(EditCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Only a confirmed pick arrives here. While the wheels turn, the passing values go to
        // timeMillis through TimeSelectListener instead.
        activity.startTimeMillis = date.getTime();
        activity.displayTimeView.setText(AppConfigUtil.formatTime(activity.startTimeMillis));
    }
}
