/*
 * Edits one existing calendar event, picked by an id kept in shared preferences, and writes the
 * changes back to the Android calendar provider and to a cached, serialized list of events.
 * onCreate reads the event's row from the provider and takes its color weight from the cache. It
 * then fills in the title, description, start time, repeat label and highlighted color. The text
 * watchers and picker listeners receive this activity, the color buttons set heavy, and the repeat
 * spinner listener sets rrule and repeatChanged. saveEvent runs on back press or on the back icon;
 * it writes those fields out and returns to CalendarActivity.
 */
package com.privevia.assemble.reminder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.media.d_2;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.reminder.bean.CalendarBean;
import com.privevia.assemble.reminder.bean.Calendarer;
import com.brilavio.fruit_vegetable_charge_account.R;

import app.adapter.SpinnerAdapter;

import cache.SerialCache;

import app.calendar.CalendarUtils;

import listener.ContentTextWatcher;
import listener.DateSelectListener;
import listener.TimeSelectListener;
import listener.TitleTextWatcher;

import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pickerconfig.PickerSettings;

import pickerview.BasePicker;
import pickerview.DateTimePickerView;

/**
 * Edit state lives in public fields, which the listener classes given this activity can reach;
 * saveEvent reads eventTitle, eventDescription, startTimeMillis, heavy and rrule from them.
 */
public class EditCalendarActivity extends AppCompatActivity implements View.OnClickListener {
    public DateTimePickerView timePicker; // 时间选择器
    public long timeMillis;
    public String eventTitle; // 事件标题
    public String eventDescription = ""; // 事件描述

    /**
     * Recurrence rule stored by the repeat spinner listener; null means no recurrence, which
     * saveEvent turns into a fixed end time instead of RRULE and DURATION.
     */
    public String rrule = null;

    public LinearLayout blueLayout;
    public LinearLayout redLayout;
    public LinearLayout pinkLayout;
    public LinearLayout greenLayout;

    public Spinner repeatSpinner;

    public EditText titleEdit;
    public EditText contentEdit;

    public TextView displayTimeView;
    public TextView repeatView;

    public Calendarer event;
    /**
     * Color weight: 0 green, 1 blue, 2 red, 3 pink, as onClick assigns them; the -1 start value is
     * replaced in onCreate by the loaded event's weight.
     */
    public int heavy = -1;
    /**
     * Start time in epoch milliseconds, loaded from the row's dtstart and written back as DTSTART.
     */
    public long startTimeMillis = 0;
    /**
     * Provider _ID of the event being edited, read from preference key sp_key_event_id, or 0 when
     * the key is absent.
     */
    public int eventId;

    /**
     * Set true only when the spinner reports a position from 1 to 5, and false for position 0; it
     * decides which branch of saveEvent runs.
     */
    public boolean repeatChanged = false;

    /**
     * Writes the edits to the provider row, patches the matching entry in the cached list, then
     * closes this screen; the two branches differ only in whether the recurrence columns are
     * rewritten.
     */
    public final void saveEvent() {

        // Without a repeat change only title, description and start are written, so the row's
        // existing RRULE, DTEND and DURATION stay as they were.
        if (!repeatChanged) {
            // update
            String title = eventTitle;
            String description = eventDescription;
            long startTime = startTimeMillis;
            int heavyNum = heavy;

            // 更新事件
            ContentResolver contentResolver = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.DTSTART, startTime);
            // Builds the URI of the single row with this id; update passes no selection, so only
            // that row is changed.
            Uri updateEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // 将ContentValues对象通过Uri更新到事件表中
            getContentResolver().update(updateEventUri, values, null, null);
            // 更新缓存


            CalendarBean calendarBean = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
            // With no cached bean the provider is still updated; only the local cache step is
            // skipped.
            if (calendarBean != null) {
                List<Calendarer> Events_list = calendarBean.getListId();
                // Every entry whose id matches is overwritten in place, and the whole bean is
                // stored again under the same key, so readers of the cache see the new title, time
                // and color without querying the provider.
                for (int i = 0; i < Events_list.size(); i++) {
                    Calendarer et = Events_list.get(i);
                    if (et.getEventId() == eventId) {
                        et.setEventTitle(title);
                        et.setDescription(description);
                        // Both the formatted start string and the raw millis are updated so the
                        // two stay in step.
                        et.setStartTime(AppConfigUtil.formatTime(startTime));
                        et.setStartTimeLong(startTime);
                        et.setEventId(eventId);
                        et.setHeavy(heavyNum);
                        Events_list.set(i, et);
                        calendarBean.setListId(Events_list);
                        SerialCache.Holder.INSTANCE.remove("key_calendar_event");
                        SerialCache.Holder.INSTANCE.put("key_calendar_event", calendarBean);
                    }
                }
            }
        }

        if (repeatChanged) {
            // update
            String repeat = setupRepeatSpinner();
            String title = eventTitle;
            String description = eventDescription;
            long startTime = startTimeMillis;
            // 5 * 60 * 1000 = 300000 ms, the same five minutes that "P300S" gives recurring events
            // as DURATION.
            long endTime = startTimeMillis + 5 * 60 * 1000;
            int heavyNum = heavy;
            // 更新事件
            ContentResolver contentResolver = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.DTSTART, startTime);
            // The calendar provider expects a one-off event to carry DTEND and a recurring one to
            // carry DURATION instead, so each branch nulls the column the other kind uses; an
            // empty rule is treated like null.
            if (repeat == null || repeat.equals("")) {
                values.putNull(CalendarContract.Events.DURATION);
                values.putNull(CalendarContract.Events.RRULE);
                values.put(CalendarContract.Events.DTEND, endTime);
            } else {
                values.putNull(CalendarContract.Events.DTEND);
                values.put(CalendarContract.Events.RRULE, repeat);
                values.put(CalendarContract.Events.DURATION, "P300S");
            }

            Uri updateEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // 将ContentValues对象通过Uri更新到事件表中
            getContentResolver().update(updateEventUri, values, null, null);
            // 更新缓存


            CalendarBean calendarBean = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
            if (calendarBean != null) {
                List<Calendarer> Events_list = calendarBean.getListId();
                for (int i = 0; i < Events_list.size(); i++) {
                    Calendarer et = Events_list.get(i);
                    if (et.getEventId() == eventId) {
                        et.setEventTitle(title);
                        et.setDescription(description);
                        et.setStartTime(AppConfigUtil.formatTime(startTime));
                        et.setStartTimeLong(startTime);
                        et.setEventId(eventId);
                        et.setHeavy(heavyNum);
                        Events_list.set(i, et);
                        calendarBean.setListId(Events_list);
                        SerialCache.Holder.INSTANCE.remove("key_calendar_event");
                        SerialCache.Holder.INSTANCE.put("key_calendar_event", calendarBean);
                    }
                }
            }
            // Reset so that a later save without touching the spinner takes the plain branch.
            repeatChanged = false;
        }

        // The screen finishes first, then CalendarActivity is started with CLEAR_TOP and
        // SINGLE_TOP, so an instance already in the back stack is reused and anything above it is
        // removed rather than stacking a second copy.
        finish();
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Binds the six repeat choices to the spinner and installs the listener that turns a choice
     * into an RRULE string; it returns the rrule field at call time, not a selection that is still
     * to be delivered.
     */
    public final String setupRepeatSpinner() {
        repeatSpinner = findViewById(R.id.spinner_rrlue);
        ArrayList<String> list = new ArrayList<>();
        // Position 0 is a prompt; positions 1 to 5 map to once, daily, weekly, monthly and yearly
        // in the switch below.
        list.add("设置重复");
        list.add("一次");
        list.add("每天");
        list.add("每周");
        list.add("每月");
        list.add("每年");
        SpinnerAdapter adapter = new SpinnerAdapter(this, list);
        repeatSpinner.setAdapter(adapter);

        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Current year as a number, taken from the clock at the moment of selection rather
                // than from the event's start time.
                int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(System.currentTimeMillis()));
                String week = CalendarUtils.getWeekdayCode();
                switch (i) {
                    // "Once" clears rrule but still marks a change, so saveEvent removes RRULE and
                    // DURATION and sets DTEND.
                    case 1:
                        rrule = null;
                        repeatView.setText("不重复");
                        repeatChanged = true;
                        break;
                    // The prompt entry, which is the spinner's initial position, must not count as
                    // a change.
                    case 0:
                        repeatChanged = false;
                        break;

                    case 2:
                        rrule = android.support.v4.media.c_2.b(year, 1, d_2.d("FREQ=DAILY;UNTIL="), "1224T000000Z");
                        repeatView.setText("每一天");
                        repeatChanged = true;
                        break;
                    case 3:
                        // The weekly rule uses the weekday code from CalendarUtils for both the
                        // week start and BYDAY, so the repeat day is tied to that code rather than
                        // to the event's own start day.
                        rrule = android.support.v4.media.c_2.b(year, 1,
                                new StringBuilder().append("FREQ=WEEKLY;WKST=").append(week).append(";BYDAY=")
                                        .append(week).append(";UNTIL="), "1224T000000Z");
                        repeatView.setText("每一周");
                        repeatChanged = true;
                        break;
                    case 4:
                        // The monthly rule takes the current day of month; for example, choosing
                        // it on the 7th gives dayOfMonth "07", which parses to 7.
                        long currentTimeMillis = System.currentTimeMillis(); // 获取当前时间的毫秒数

                        Date date = new Date(currentTimeMillis); // 将毫秒数转换为Date对象

                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat sdf = new SimpleDateFormat("dd"); // 创建SimpleDateFormat对象，用于格式化日期

                        String dayOfMonth = sdf.format(date);
                        int day = Integer.valueOf(dayOfMonth);
                        rrule = android.support.v4.media.b_2.e("FREQ=MONTHLY;BYMONTHDAY=", day);
                        repeatView.setText("每一月");
                        repeatChanged = true;
                        break;
                    case 5:
                        rrule = android.support.v4.media.c_2.b(year, 1, d_2.d("FREQ=YEARLY;UNTIL="), "1224T000000Z");
                        repeatView.setText("每一年");
                        repeatChanged = true;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // This runs before any selection reaches the listener just installed, so it returns
        // whatever rrule held already.
        return rrule;
    }

    @Override
    public void onBackPressed() {
        // After super handles the back press, saveEvent still writes the edits and starts
        // CalendarActivity.
        super.onBackPressed();
        saveEvent();
    }


    @Override
    public void onClick(View v) {
        // The start-time row opens a date-time picker; the date and time listeners are given this
        // activity.
        if (v.getId() == R.id.re_start_time) {
            // 打开时间选择器，设置开始时间
            DateSelectListener dateSelectListener = new DateSelectListener(this);
            PickerSettings options = new PickerSettings(2);
            options.context = this;
            options.selectListener = dateSelectListener;
            options.customListener = new callbacks.Cipher(this);
            options.type = new boolean[]{true, true, true, true, true, true};
            options.isDialog = true;
            options.changeListener = new TimeSelectListener(this);
            options.itemsVisibleCount = 5;
            options.lineSpacingMultiplier = 2.0F;
            options.isCyclic = true;
            Dialog dialog = (timePicker = new DateTimePickerView(options)).dialog;
            // When the picker has built a dialog, its content is pinned full width to the bottom,
            // with a slide animation and a 0.3 dim behind it.
            if (dialog != null) {
                // 对话框模式下让选择器贴底显示
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                timePicker.contentContainer.setLayoutParams(params);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim);
                    window.setGravity(Gravity.BOTTOM);
                    window.setDimAmount(0.3F);
                }
            }
            BasePicker picker = timePicker;
            // Records the view that opened the picker before showing it.
            picker.clickView = v;
            picker.show();
        } else if (v.getId() == R.id.lin_bg_blue_over) {
            heavy = 1;
            blueLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
            pinkLayout.setBackgroundResource(0);
            redLayout.setBackgroundResource(0);
            greenLayout.setBackgroundResource(0);
        } else if (v.getId() == R.id.lin_bg_pink_over) {
            heavy = 3;
            pinkLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
            blueLayout.setBackgroundResource(0);
            redLayout.setBackgroundResource(0);
            greenLayout.setBackgroundResource(0);
        } else if (v.getId() == R.id.lin_bg_red_over) {
            heavy = 2;
            redLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
            blueLayout.setBackgroundResource(0);
            pinkLayout.setBackgroundResource(0);
            greenLayout.setBackgroundResource(0);
        } else if (v.getId() == R.id.lin_bg_green_over) {
            heavy = 0;
            greenLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
            blueLayout.setBackgroundResource(0);
            pinkLayout.setBackgroundResource(0);
            redLayout.setBackgroundResource(0);
        } else if (v.getId() == R.id.iv_back) {
            // The back icon saves just like a back press; saveEvent's own finish closes the
            // screen.
            saveEvent();
        }
    }


    @SuppressLint({"Range", "MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_edit_calendar);

        // The spinner is set up before repeatView is found; the listener reads repeatView only
        // when a selection is delivered.
        setupRepeatSpinner();


        findViewById(R.id.re_start_time).setOnClickListener(this);
        repeatView = findViewById(R.id.tx_rrule);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // The event id comes from the "user_config" preferences through
        // PreferenceCrypto.appContext, not from the intent.
        SharedPreferences preferences = PreferenceCrypto.appContext.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        eventId = preferences.getInt("sp_key_event_id", 0);
        Calendarer et = new Calendarer();
        ContentResolver contentResolver = getContentResolver();
        // Queries every event row with no selection and scans them all. If several rows matched
        // the id the last one would win, and with no match et keeps its defaults.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // Cursor用于存储查询结果的游标实例
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // cursor.moveToNext()当游标所在行不是最后一行的时候，返回true。
        try {
            // Color is not a provider column, so it comes from the cache. This local heavy shadows
            // the field and stays 0 (green) when the cache is missing or has no matching entry.
            if (cursor.getCount() > 0) {
                CalendarBean calendarBean = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
                int heavy = 0;
                if (calendarBean != null) {
                    for (int i = 0; i < calendarBean.getListId().size(); i++) {
                        if (eventId == calendarBean.getListId().get(i).getEventId()) {
                            heavy = calendarBean.getListId().get(i).getHeavy();
                        }
                    }
                }

                while (cursor.moveToNext()) {
                    // 获取标题
                    String getTitle = cursor.getString(cursor.getColumnIndex("title"));
                    // 获取描述
                    String Description = cursor.getString(cursor.getColumnIndex("description"));
                    String startTimeLong = cursor.getString(cursor.getColumnIndex("dtstart"));
                    // dtstart is read as a string and parsed into epoch milliseconds.
                    long Dtstart = Long.parseLong(startTimeLong);
                    int eventid = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                    String rrule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
                    if (eventId == eventid) {
                        et.setEventTitle(getTitle);
                        et.setDescription(Description);
                        et.setStartTimeLong(Dtstart);
                        et.setStartTime(AppConfigUtil.formatTime(Dtstart));
                        et.setEventId(eventid);
                        et.setHeavy(heavy);
                        et.setRruel(rrule);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        event = et;
        // Back outside the try block, heavy refers to the field again, seeded from the loaded
        // event.
        heavy = event.getHeavy();

        // The repeat label is derived from the stored RRULE, with null shown as once.
        repeatView.setText(setRepeatText(event.getRruel()));

        event.getRruel();

        TextView startTextView = findViewById(R.id.tx_start_time);
        displayTimeView = findViewById(R.id.tx_display_time);
        displayTimeView.setText(event.getStartTime());
        // Seeded so that a save without picking a new time writes the same DTSTART back.
        startTimeMillis = event.getStartTimeLong();

        TextView eventTextView = findViewById(R.id.tx_set_repeat);

        // Title and description are seeded from the row so that saving without edits writes the
        // same values.
        eventTitle = event.getEventTitle();
        eventDescription = event.getDescription();

        titleEdit = findViewById(R.id.edit_title);
        titleEdit.setText(eventTitle);
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        contentEdit = findViewById(R.id.edit_content);
        contentEdit.setText(eventDescription);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));

        blueLayout = findViewById(R.id.lin_bg_blue_over);
        blueLayout.setOnClickListener(this);
        pinkLayout = findViewById(R.id.lin_bg_pink_over);
        pinkLayout.setOnClickListener(this);
        redLayout = findViewById(R.id.lin_bg_red_over);
        redLayout.setOnClickListener(this);
        greenLayout = findViewById(R.id.lin_bg_green_over);
        greenLayout.setOnClickListener(this);

        // Highlights the stored color; any value outside 0 to 3 highlights nothing.
        switch (event.getHeavy()) {
            case 0:
                greenLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
                break;
            case 1:
                blueLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
                break;
            case 2:
                redLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
                break;
            case 3:
                pinkLayout.setBackgroundResource(R.drawable.bm_bg_white_heavy);
                break;

        }
    }

    /**
     * Maps a stored RRULE to its label by substring checks in the order daily, weekly, monthly,
     * yearly. A later match overrides an earlier one, null gives "一次", and a rule containing none
     * of the four words gives an empty label.
     */
    private String setRepeatText(String repeatText) {
        Log.d("EditCalendarActivityTest", "getRrule: " + "<" + "rrule" + ">" + repeatText);
        if (repeatText == null) return "一次";
        String text = "";
        if (repeatText.contains("DAILY")) {
            text = "每一天";
        }
        if (repeatText.contains("WEEKLY")) {
            text = "每一周";
        }
        if (repeatText.contains("MONTHLY")) {
            text = "每一月";
        }
        if (repeatText.contains("YEARLY")) {
            text = "每一年";
        }
        return text;
    }


}
