/*
 * Form screen that creates one event in the device calendar. The title, description, start time
 * and time-picked flag are public fields read when the user saves; the text watchers and picker
 * callbacks are given this activity. Importance comes from four colour options, and the repeat
 * rule comes from repeatSpinner through setRRULE. On save the activity finds or creates a calendar
 * account and inserts the event and an on-time reminder through the calendar content provider. It
 * then appends a Calendarer record to the CalendarBean cached under "key_calendar_event", resets
 * the form and finishes. Saving goes ahead only when a time has been picked and the title is
 * non-empty.
 */
package com.privevia.assemble.reminder.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SpinnerAdapter;
import app.calendar.CalendarUtils;
import app.prefs.AppConfigUtil;
import cache.SerialCache;
import callbacks.Cipher;

import com.privevia.assemble.reminder.bean.CalendarBean;
import com.privevia.assemble.reminder.bean.Calendarer;
import com.brilavio.fruit_vegetable_charge_account.R;

import listeners.DescriptionTextWatcher;
import listeners.RepositoriesCallback;
import listeners.TimeChangeListener;
import listeners.TitleTextWatcher;

import pickerconfig.PickerSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pickerview.BasePicker;
import pickerview.DateTimePickerView;

public class CalendarAddActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView startTimeText;

    public DateTimePickerView pickerDialog;

    public Spinner repeatSpinner;

    /**
     * 起始时间、事件标题、事件描述、重要程度、重复规则、是否已经设置提醒时间
     */


    public String eventTitle = null;

    public String eventDescription;

    /**
     * Importance chosen by the colour options: green 0, blue 1, red 2, pink 3. The default of 1
     * matches the blue option highlighted in onCreate.
     */
    public int importance = 1;

    /**
     * A null value means no repetition, and the save step uses that to choose between an end time
     * and a duration.
     */
    public String RRULE = "";

    /**
     * Event start in epoch milliseconds; the inserted event ends five minutes after it.
     */
    public long startTime = 0;

    /**
     * Must be true for the save to proceed, and the save clears it before writing.
     */
    public boolean haveTime = false;

    public long time;

    /**
     * 定义RRULE参数，并应用
     */
    public final String setRRULE(){

        // These position constants must match the order of the labels added below: index 0 is the
        // placeholder, 1 is once, 2 to 5 are daily to yearly.
        final int repeatDefault = 0;

        final int repeatOnce = 1;

        final int repeatEveryDay = 2;

        final int repeatEveryWeek = 3;

        final int repeatEveryMonth = 4;

        final int repeatEveryYear = 5;

        List<String> repeatStr = new ArrayList<>();
        repeatStr.add("设置重复");
        repeatStr.add("一次");
        repeatStr.add("每天");
        repeatStr.add("每周");
        repeatStr.add("每月");
        repeatStr.add("每年");

        SpinnerAdapter adapter = new SpinnerAdapter(this,repeatStr);
        repeatSpinner.setAdapter(adapter);
        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The rule is built from the clock at the moment of selection, not from the picked
                // start time.
                long nowTime = System.currentTimeMillis();
                SimpleDateFormat s = new SimpleDateFormat("yyyy");

                int year = Integer.valueOf(s.format(nowTime));
                // UNTIL is formed by string concatenation of year+1 followed by 1224, so in
                // current year Y the limit reads (Y+1)1224T000000Z, that is month 12, day 24 of
                // the following year at midnight UTC.
                int until = 1224;
                int count = 1;
                //获取当前是星期几
                String week = CalendarUtils.getWeekdayCode();

                switch (position) {
                    //不重复
                    case repeatDefault:
                        // The placeholder and "once" both clear the rule, so either one produces a
                        // single non-repeating event.
                        RRULE = null;
                        break;
                    //一次
                    case repeatOnce:
                        RRULE = null;
                        break;
                    //每天重复
                    case repeatEveryDay:
                        //FREQ=DAILY;COUNT=10 (就是自起始日起连续十天的事件)
                        // FREQ=DAILY;INTERVAL=2 (就是每隔一天，预设的INTERVAL是一，便是每天)
                        RRULE = "FREQ=DAILY;UNTIL=" +(year + 1)+ until+"T000000Z";
                        break;
                    //每周重复
                    case repeatEveryWeek:
                        RRULE = "FREQ=WEEKLY;WKST="+week+";BYDAY="+week+";"+"UNTIL=" +(year + 1)+ until+"T000000Z";
                        break;
                    //每月重复
                    case repeatEveryMonth:
                        // The monthly rule repeats on the current day of the month and has no
                        // UNTIL, unlike the daily, weekly and yearly rules.
                        SimpleDateFormat simpleDate = new SimpleDateFormat("dd");
                        Date date = new Date(nowTime);
                        int day = Integer.valueOf(simpleDate.format(date));
                        RRULE = "FREQ=MONTHLY;BYMONTHDAY="+day;
                        break;
                    //每年重复
                    case repeatEveryYear:
                        RRULE = "FREQ=YEARLY;UNTIL=" +(year + 1)+ until+"T000000Z";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returns the field as it stands at call time. The listener changes RRULE only later, when
        // a selection arrives, so this value is whatever the most recent selection left, or the
        // initial empty string if none has fired.
        return RRULE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back :
                finish();
                break;

            case R.id.tx_add_save:

                // Each missing input gets its own toast, so both can appear on one tap.
                if (!haveTime)
                    Toast.makeText(CalendarAddActivity.this, "请选择提醒时间",Toast.LENGTH_SHORT).show();

                if (eventTitle == null || eventTitle.equals(""))
                    Toast.makeText(CalendarAddActivity.this, "标题不能为空",Toast.LENGTH_SHORT).show();

                if (haveTime&&eventTitle!=null&&!eventTitle.equals("")){
                    // The flag is cleared before the inserts, so another save needs a fresh time
                    // pick.
                    haveTime = false;
                    //定义是否有重复，设置重复规则
                    String rrule = setRRULE();

                    //获取日历账户的id
                    int calId = CalendarUtils.queryCalendarId(CalendarAddActivity.this);
                    // A negative id means no calendar account was found. A local one is then
                    // inserted through a URI marked caller_is_syncadapter with account name and
                    // type, which the calendar provider requires for creating calendars.
                    if(calId < 0) {
                        //没有日历账户时，新建一个本地日历账户
                        TimeZone timeZone = TimeZone.getDefault();
                        ContentValues accountValues = new ContentValues();
                        accountValues.put("calendar_access_level", 700);
                        accountValues.put("name", "reminder");
                        accountValues.put("account_name", "reminder@mail.example");
                        accountValues.put("account_type", "com.android.boohee");
                        accountValues.put("calendar_displayName", "我的账户");
                        accountValues.put("visible", 1);
                        accountValues.put("calendar_color", -16776961);
                        accountValues.put("calendar_access_level", 700);
                        accountValues.put("sync_events", 1);
                        accountValues.put("calendar_timezone", timeZone.getID());
                        accountValues.put("ownerAccount", "reminder@mail.example");
                        accountValues.put("canOrganizerRespond", 0);
                        Uri accountUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                                .appendQueryParameter("caller_is_syncadapter", "true")
                                .appendQueryParameter("account_name", "reminder@mail.example")
                                .appendQueryParameter("account_type", "com.android.boohee").build();
                        Uri newAccountUri = getContentResolver().insert(accountUri, accountValues);
                        // A null URI or a negative parsed id counts as failure and leaves calId at
                        // -1, so no event is inserted.
                        if ((newAccountUri == null ? -1L : ContentUris.parseId(newAccountUri)) >= 0L) {
                            calId = CalendarUtils.queryCalendarId(CalendarAddActivity.this);//获取新创建的日历的ID
                        } else {
                            calId = -1;
                        }
                    }

                    // 关联日历表和提醒表
                    if(calId >= 0) {
                        // 1000*60*5 = 300000 ms, five minutes, which matches the +PT5M duration
                        // given to repeating events.
                        long endTime = startTime+1000*60*5;
                        Log.d("CalendarReminderUtils2Test", "addCalendarEvent: " + CalendarUtils.hasCalendarEvent(CalendarAddActivity.this, eventTitle, eventDescription));
                        // Duplicate guard: an event with the same title and description is not
                        // inserted, but the form is still reset and the screen still closes below.
                        if (!CalendarUtils.hasCalendarEvent(CalendarAddActivity.this, eventTitle, eventDescription)) {
                            ContentValues event = new ContentValues();
                            event.put("title", eventTitle);
                            event.put("description", eventDescription);
                            event.put("calendar_id", calId);
                            event.put("eventLocation", "");
                            event.put("dtstart", startTime);
                            event.put("hasAlarm", 1);
                            //不重复的事件使用结束时间，重复的事件使用持续时间
                            if (rrule == null) {
                                event.put("dtend", endTime);
                            }
                            if (rrule != null) {
                                event.put("rrule", rrule);
                                event.put("duration", "+PT5M");
                            }
                            event.put("eventTimezone", TimeZone.getDefault().getID());
                            Uri eventUri = getContentResolver()
                                    .insert(Uri.parse("content://com.android.calendar/events"), event);
                            if (eventUri != null) {
                                //设置日历提醒，准点提醒
                                ContentValues reminder = new ContentValues();
                                // The reminder fires at the event start (0 minutes before), and
                                // method 1 is CalendarContract.Reminders.METHOD_ALERT.
                                reminder.put("event_id", ContentUris.parseId(eventUri));
                                reminder.put("minutes", 0);
                                reminder.put("method", 1);
                                Uri reminderUri = getContentResolver()
                                        .insert(Uri.parse("content://com.android.calendar/reminders"), reminder);
                                // The cached record mirrors the inserted event. It includes the
                                // provider id that CalendarActivity later matches on when
                                // deleting, and the importance, which is stored only here and
                                // never in the provider.
                                Calendarer bean = new Calendarer();
                                bean.setEventTitle(eventTitle);
                                bean.setDescription(eventDescription);
                                bean.setStartTime(AppConfigUtil.formatTime(startTime));
                                bean.setStartTimeLong(startTime);
                                bean.setEventId((int) ContentUris.parseId(eventUri));
                                bean.setHeavy(importance);
                                // The cache is updated and the success toast shown only when the
                                // reminder row was inserted too; if only the event was inserted,
                                // it exists in the calendar without a cache entry.
                                if (reminderUri != null) {
                                    Toast.makeText(CalendarAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    List<Calendarer> charEventList = new ArrayList();

                                    //得到messageBean
                                    if (SerialCache.Holder.INSTANCE.get("key_calendar_event")!=null){
                                        //更新MessageBean
                                        CalendarBean beanMessage1 = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
                                        List cc = beanMessage1.getListId();
                                        cc.add(bean);
                                        beanMessage1.setListId(cc);

                                        SerialCache aCache = SerialCache.Holder.INSTANCE;
                                        //先删除，再添加
                                        aCache.remove("key_calendar_event");
                                        aCache.put("key_calendar_event", beanMessage1);

                                    }
                                    // First cached event: a new bean holding a one-element list is
                                    // stored.
                                    if (SerialCache.Holder.INSTANCE.get("key_calendar_event")==null){
                                        charEventList.add(bean);
                                        CalendarBean bean2 = new CalendarBean();

                                        bean2.setListId(charEventList);
                                        //更新数据
                                        SerialCache aCache = SerialCache.Holder.INSTANCE;
                                        aCache.put("key_calendar_event", bean2);

                                    }
                                }
                            }
                        } else {
                            Toast.makeText(CalendarAddActivity.this, "已有相同标题和内容事件", Toast.LENGTH_SHORT).show();
                        }
                    }
                    //置为原状
                    eventTitle = "";
                    eventDescription = "";
                    importance = 1;
                    finish();
                }
                break;

            //打开TimeSelector,并将结果反馈到tv_start_time
            case R.id.re_add_start_time:

                // The picker opens at the current time, with every flag in type set, cyclic
                // wheels, five visible rows and doubled line spacing.
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(new Date());

                RepositoriesCallback listener = new RepositoriesCallback(this);

                PickerSettings text = new PickerSettings(2);
                text.context = this;
                text.selectListener = listener;
                text.customListener = new Cipher(this);
                text.type = new boolean[]{true, true, true, true, true, true};
                text.isDialog = true;
                text.changeListener = new TimeChangeListener(this);
                text.itemsVisibleCount = 5;
                text.lineSpacingMultiplier = 2.0f;
                text.isCyclic = true;
                text.date = calendar;
                pickerDialog = new DateTimePickerView(text);

                //设置窗口弹出的位置
                Dialog dialog = pickerDialog.dialog;
                // Only when the picker built a dialog is its content stretched to full width at
                // the bottom, given the slide animation and set to dim the screen behind it to
                // 0.3.
                if (dialog != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.
                                    MATCH_PARENT,
                            FrameLayout.LayoutParams.
                            WRAP_CONTENT, Gravity.BOTTOM);
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    pickerDialog.contentContainer.setLayoutParams(lp);
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示

                        dialogWindow.setDimAmount(0.3f);
                    }
                }
                BasePicker c = pickerDialog;
                c.clickView = v;
                c.show();
                break;

            case R.id.lin_add_blue_over:

                // Only one option is highlighted at a time: the tapped one gets the grey
                // background and the other three are cleared with resource 0.
                importance = 1;

                blueOption.setBackgroundResource(R.drawable.bm_bg_grey_heavy);
                pinkOption.setBackgroundResource(0);
                redOption.setBackgroundResource(0);
                greenOption.setBackgroundResource(0);

                break;

            case R.id.lin_add_pink_over:

                importance = 3;

                pinkOption.setBackgroundResource(R.drawable.bm_bg_grey_heavy);
                blueOption.setBackgroundResource(0);
                redOption.setBackgroundResource(0);
                greenOption.setBackgroundResource(0);


            break;

            case R.id.lin_add_red_over:

                importance = 2;

                redOption.setBackgroundResource(R.drawable.bm_bg_grey_heavy);
                blueOption.setBackgroundResource(0);
                pinkOption.setBackgroundResource(0);
                greenOption.setBackgroundResource(0);

                break;

            case R.id.lin_add_green_over:

                importance = 0;

                greenOption.setBackgroundResource(R.drawable.bm_bg_grey_heavy);
                blueOption.setBackgroundResource(0);
                pinkOption.setBackgroundResource(0);
                redOption.setBackgroundResource(0);

                break;
        }
    }


    public LinearLayout blueOption;
    public LinearLayout pinkOption;
    public LinearLayout redOption;
    public LinearLayout greenOption;
    /**
     * 进入CalendarAddActivity的界面，
     * 设置onClickListener
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_calendar_add);


        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        TextView determine = findViewById(R.id.tx_add_save);
        determine.setOnClickListener(this);

        RelativeLayout startTime = findViewById(R.id.re_add_start_time);
        startTime.setOnClickListener(this);

        //蓝色
        blueOption = findViewById(R.id.lin_add_blue_over);
        blueOption.setOnClickListener(this);

        //粉色
        pinkOption = findViewById(R.id.lin_add_pink_over);
        pinkOption.setOnClickListener(this);
        //红色
        redOption = findViewById(R.id.lin_add_red_over);
        redOption.setOnClickListener(this);

        //绿色
        greenOption = findViewById(R.id.lin_add_green_over);
        // Blue starts highlighted to match the default importance of 1.
        blueOption.setBackgroundResource(R.drawable.bm_bg_grey_heavy);

        greenOption.setOnClickListener(this);

        repeatSpinner = findViewById(R.id.spinner_add_rrlue);

        startTimeText = findViewById(R.id.tx_add_display_time);

        final EditText title = findViewById(R.id.ex_add_calendar_title);
        title.addTextChangedListener(new TitleTextWatcher(this));

        final EditText description = findViewById(R.id.ex_add_calendar_content);
        description.addTextChangedListener(new DescriptionTextWatcher(this));

        // Installs the repeat choices and their listener once at start-up; the save step calls
        // setRRULE again to read the chosen rule.
        setRRULE();


    }
}
