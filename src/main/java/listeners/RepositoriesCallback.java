package listeners;

import android.view.View;

import app.prefs.AppConfigUtil;

import com.privevia.assemble.reminder.activity.CalendarAddActivity;

import java.util.Date;

import listener.OnTimeSelectListener;

/**
 * Takes the time picked for a new event: it becomes the event's start, is shown, and lets the
 * event be saved.
 */
public class RepositoriesCallback implements OnTimeSelectListener {
    public final CalendarAddActivity activity;

    public RepositoriesCallback(CalendarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        activity.startTime = date.getTime();
        // Marks that a start was confirmed. TimeChangeListener never sets this flag, so turning
        // the wheels alone is not enough.
        activity.haveTime = true;
        activity.startTimeText.setText(AppConfigUtil.formatTime(activity.startTime));
    }
}
