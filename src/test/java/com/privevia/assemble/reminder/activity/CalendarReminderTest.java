/*
 * Runs the reminder screens CalendarActivity, CalendarAddActivity and EditCalendarActivity against
 * CalendarProviderStandIn registered under the calendar authority. Each test checks both the rows
 * written to the provider's tables and what the lists show. Reminders are added through the list's
 * add button and the add screen's time picker, changing only the year, so a next-year date lands
 * in the upcoming list and a last-year date in the expired list. After each change the list
 * activity is paused, resumed and the main looper idled before its lists are read. Rows are
 * reached by adapter position after laying the RecyclerView out at a fixed size.
 */
package com.privevia.assemble.reminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Reminders on the calendar: add one from the list, find it there, edit it from its row; an
 * expired one is cleared. The phone's calendar provider is CalendarProviderStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    /**
     * The events table of the calendar provider; eventTitle looks rows up here by id.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    @Before
    public void setUp() {
        // Registered before each test so every test starts with an empty provider that the
        // activities find when they query the calendar.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
    }

    private static void idle() {
        // Runs the work posted to the main thread, such as the list reload after resume.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the list's + button to the add screen and saves a reminder for the given year. */
    private void addFromList(CalendarActivity list, String title, String note, int year) {
        list.findViewById(R.id.bt_addEvent).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CalendarAddActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the add screen is built from the
        // captured intent.
        CalendarAddActivity add = Robolectric.buildActivity(CalendarAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.ex_add_calendar_title)).setText(title);
        ((EditText) add.findViewById(R.id.ex_add_calendar_content)).setText(note);
        add.findViewById(R.id.re_add_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        picker.findViewById(R.id.btnSubmit).performClick();
        // The shown time starts with the chosen year, which proves the picker's value was applied.
        assertTrue(((TextView) add.findViewById(R.id.tx_add_display_time)).getText().toString().startsWith(year + "-"));
        add.findViewById(R.id.tx_add_save).performClick();
        assertTrue(add.isFinishing());
    }

    private static String eventTitle(long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EVENTS, null, "_id=?", new String[]{String.valueOf(id)}, null);
        try {
            // Returns null when no event has that id.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("title")) : null;
        } finally {
            c.close();
        }
    }

    private static int count(String table) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.android.calendar/" + table), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static View row(RecyclerView recycler, int position) {
        // A RecyclerView needs a size before it creates view holders; 1080 wide and at most 1920
        // high binds only the rows that fit, so the position must be among them.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void addReminderThenEditItFromItsRow() {
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity list = controller.get();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        addFromList(list, "进货", "去批发市场", nextYear);
        // The first add creates one calendar, one event and one reminder row.
        assertEquals(1, count("calendars"));
        assertEquals(1, count("events"));
        assertEquals(1, count("reminders"));

        // Pausing and resuming the list, then idling, is how the test gets it to show the new
        // reminder.
        controller.pause().resume();
        idle();
        RecyclerView upcoming = list.findViewById(R.id.recycler_calendar);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        View item = row(upcoming, 0);
        assertEquals("进货", ((TextView) item.findViewById(R.id.tx_event_title)).getText().toString());

        item.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EditCalendarActivity.class.getName(), intent.getComponent().getClassName());
        EditCalendarActivity edit = Robolectric.buildActivity(EditCalendarActivity.class, intent).setup().get();
        EditText title = edit.findViewById(R.id.edit_title);
        assertEquals("进货", title.getText().toString());
        title.setText("进货（早市）");
        // Leaving through the back button saves the edited title, which the provider row then
        // shows.
        edit.findViewById(R.id.iv_back).performClick();
        assertTrue(edit.isFinishing());
        // The edit screen's eventId names the provider row it edits.
        assertEquals("进货（早市）", eventTitle(edit.eventId));

        controller.pause().resume();
        idle();
        // The row is fetched again because the reload may rebind a new view for position 0.
        assertEquals("进货（早市）", ((TextView) row(upcoming, 0).findViewById(R.id.tx_event_title)).getText().toString());
    }

    @Test
    public void clearExpiredReminders() {
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity list = controller.get();
        // A date last year makes the reminder expired as soon as it is saved.
        addFromList(list, "交房租", "三月的", Calendar.getInstance().get(Calendar.YEAR) - 1);
        controller.pause().resume();
        idle();
        RecyclerView expired = list.findViewById(R.id.recycler_calendar_invalid);
        assertEquals(1, expired.getAdapter().getItemCount());
        // The expired reminder appears only in the expired list, not in the upcoming one.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_calendar)).getAdapter().getItemCount());

        // Clearing asks for confirmation; the rows are deleted only after the confirm button.
        list.findViewById(R.id.tx_empty_multiple).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_sure).performClick();
        assertEquals(0, count("events"));
        assertEquals(0, expired.getAdapter().getItemCount());
    }
}
