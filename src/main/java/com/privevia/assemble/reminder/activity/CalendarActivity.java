/*
 * Screen listing device calendar events in two RecyclerViews. One shows upcoming events: every
 * repeating event plus one-off events that start after now. The other shows one-off events that
 * have already expired. Both lists are reloaded from CalendarUtils in onCreate, in onResume and on
 * every sort change, and sortByImportance chooses between importance order and the default load
 * order. The expired rows are kept in visibleEvents, and the clear dialog walks that list to
 * delete each event from the calendar provider and from the cached CalendarBean under
 * "key_calendar_event", then reloads the expired list. The back button closes the screen and the
 * floating button opens CalendarAddActivity.
 */
package com.privevia.assemble.reminder.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CalendarEventAdapter;
import adapters.InvalidEventAdapter;
import app.calendar.CalendarUtils;
import cache.SerialCache;

import com.privevia.assemble.reminder.bean.CalendarBean;
import com.privevia.assemble.reminder.bean.Calendarer;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CalendarActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds exactly the expired rows last shown in invalidRecycler; the clear dialog deletes these
     * entries, so refreshInvalidList must have run before the dialog is confirmed.
     */
    public List<Calendarer> visibleEvents;

    public Spinner sortSpinner;

    /**
     * Set by the sort spinner (false for position 0, true for position 1) and read by both refresh
     * methods to pick their source list.
     */
    public boolean sortByImportance = false;

    //本地日历事件的Recycler
    public RecyclerView eventRecycler;

    //本地日历已经过期事件的Recycler
    public RecyclerView invalidRecycler;

    public ImageView sortIcon;

    /**
     * 获取即将发生的日历事件列表，用于RecyclerView的刷新
     */
    public final void refreshUpcomingList() {

        eventRecycler.removeAllViews();

        List navigatorEvents;

        List charEventCullList;

        // Both branches filter in the same way and differ only in the source: sortByHeavy returns
        // importance order, loadCalendarEvents the default order.
        if (sortByImportance){

            navigatorEvents = CalendarUtils.sortByHeavy(CalendarActivity.this);

            //遍历本地日历，将除了过期日历的其他日历加入List
            charEventCullList = new ArrayList();

            for(int i=0; i<navigatorEvents.size(); i++){
                //重复事件RRULE规则，为空表示无重复
                String RRULE = ((Calendarer)navigatorEvents.get(i)).getRruel();
                //日历事件的start导航条的时间
                long startTime = ((Calendarer)navigatorEvents.get(i)).getStartTimeLong();

                // A repeating event (non-null rule) is kept whatever its first start time. A
                // one-off event is kept only if it starts strictly after now, so one whose start
                // equals the current millisecond appears in neither list.
                if (RRULE!=null){
                    charEventCullList.add(navigatorEvents.get(i));
                }
                //日历没有重复，但事件未过期
                if (RRULE==null&&startTime>System.currentTimeMillis()){
                    charEventCullList.add(navigatorEvents.get(i));
                }
            }
        } else {
            navigatorEvents = CalendarUtils.loadCalendarEvents(this);

            //遍历本地日历，将除了过期日历的其他日历加入List
            charEventCullList = new ArrayList();

            for(int i=0; i<navigatorEvents.size(); i++){
                //重复事件RRULE规则，为空表示无重复
                String RRULE = ((Calendarer)navigatorEvents.get(i)).getRruel();
                //日历事件的start导航条的时间
                long startTime = ((Calendarer)navigatorEvents.get(i)).getStartTimeLong();

                if (RRULE!=null){
                    charEventCullList.add(navigatorEvents.get(i));
                }
                //日历没有重复，但事件未过期
                if (RRULE==null&&startTime>System.currentTimeMillis()){
                    charEventCullList.add(navigatorEvents.get(i));
                }
            }

        }
        //设置recyclerView布局管理器为默认
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        // A new layout manager and adapter replace the previous ones on every call, so each
        // refresh rebuilds the list from the freshly filtered snapshot.
        eventRecycler.setLayoutManager(layoutManager);
        //定义Adapter
        CalendarEventAdapter calendarAdapter = new CalendarEventAdapter(this,this, charEventCullList);
        eventRecycler.setAdapter(calendarAdapter);
    }

    /**
     * 加载已经过期的事件表，用于Recyclerview刷新
     */
    public final void refreshInvalidList() {

        invalidRecycler.removeAllViews();

        List navigatorEvents;

        // In importance mode the expired filter runs inline on the sortByHeavy list; otherwise
        // queryExpiredEvents applies the same filter to the default-order list.
        if (sortByImportance){

            navigatorEvents = CalendarUtils.sortByHeavy(CalendarActivity.this);

            List list = new ArrayList();

            for(int i=0; i<navigatorEvents.size(); i++){
                //重复事件RRULE规则，为空表示无重复
                String RRULE = ((Calendarer)navigatorEvents.get(i)).getRruel();
                //日历事件的start导航条的时间
                long startTime = ((Calendarer)navigatorEvents.get(i)).getStartTimeLong();

                //日历没有重复，但事件过期
                if (RRULE==null&&startTime<System.currentTimeMillis()){
                    list.add(navigatorEvents.get(i));
                }
            }

            List data = list;

            // From here the clear dialog deletes exactly what the user sees in this list.
            visibleEvents = data;
        } else {

            visibleEvents = queryExpiredEvents();

        }

        //设置recyclerView布局管理器为默认
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        invalidRecycler.setLayoutManager(layoutManager);
        //定义Adapter
        InvalidEventAdapter invalidAdapter = new InvalidEventAdapter(this, visibleEvents);
        invalidRecycler.setAdapter(invalidAdapter);
    }

    /**
     * 获取本地的日历表，用于查询本地过期的日历，返回成为list
     * @return list
     */
    public final List queryExpiredEvents(){

        // Always reads the default-order list, whatever sortByImportance is. The result feeds both
        // the default expired list and the check on whether the clear dialog may open.
        List eventList = CalendarUtils.loadCalendarEvents(CalendarActivity.this);

        //遍历本地日历，将过期的本地日历加入List
        List charEventCullList = new ArrayList();
        //正常日历
        for(int i=0; i<eventList.size(); i++){
            //重复事件RRULE规则，为空表示无重复
            String RRULE = ((Calendarer)eventList.get(i)).getRruel();
            //日历事件的start导航条的时间
            long startTime = ((Calendarer)eventList.get(i)).getStartTimeLong();

            //日历没有重复，且过期
            if (RRULE==null&&startTime<System.currentTimeMillis()){
                charEventCullList.add(eventList.get(i));
            }

        }
        return charEventCullList;
    }

    //退出键
    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            //跳转新增事件界面
            case R.id.bt_addEvent:
                Intent intent = new Intent(this,CalendarAddActivity.class);
                this.startActivity(intent);
            break;

            case R.id.tx_empty_multiple:

                // The dialog opens only when at least one expired one-off event exists; with none,
                // the tap does nothing.
                List queryExpiredEvents = queryExpiredEvents();

                if (queryExpiredEvents.size()!=0){
                    Dialog dialog = new Dialog(this, R.style.DialogTheme);
                    //填充对话框的布局
                    View view = View.inflate(this, R.layout.bm_dialog_empty_layout, null);
                    //将布局设置给Dialog
                    dialog.setContentView(view);
                    //获取Dialog所在的窗体
                    Window window = dialog.getWindow();
                    //设置Dialog居中显示
                    window.setGravity(Gravity.CENTER);

                    dialog.show();
                    //设置透明背景
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    Button sure = dialog.findViewById(R.id.bt_sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /*
                                通过id删除表数据
                             */
                            if (visibleEvents != null) {

                                Iterator iterator = visibleEvents.iterator();
                                // The label lets a failed delete jump straight to the next event
                                // without touching the cache; leaving through continue still runs
                                // the finally block, so the cursor is closed either way.
                                events:
                                while (iterator.hasNext()) {

                                    Calendarer c = (Calendarer) iterator.next();
                                    int eventId = c.getEventId();

                                    Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
                                    // For each expired event, every event row in the provider is
                                    // queried and scanned for a matching _ID. The delete happens
                                    // only on a match, so an event already gone from the provider
                                    // is not deleted again, yet its cache entry is still removed
                                    // below as long as the provider returned any rows.
                                    Cursor cursor = getContentResolver().query(EVENTS_URI, null, null, null, null);
                                    if (cursor == null) { //查询返回空值
                                        continue;
                                    }
                                    try {
                                        int count = cursor.getCount();
                                        if (count > 0) { //存在数据
                                            cursor.moveToFirst();
                                            for (int i = 0; i < count; i++) {
                                                int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                                                if (id == eventId) {
                                                    // Deletes that single row by appending the event id
                                                    // to the events URI.
                                                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventId);
                                                    int resultId = getContentResolver().delete(uri, null, null);

                                                    //删除失败时不更新缓存
                                                    if (resultId == -1) {
                                                        continue events;
                                                    }
                                                }
                                                cursor.moveToNext();
                                            }

                                            // The cached bean is read once per event after the
                                            // scan, so each iteration sees the removals made for
                                            // earlier events.
                                            CalendarBean beanEvent = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");

                                            if (beanEvent != null) {
                                                List<Calendarer> listId = beanEvent.getListId();

                                                // The loop breaks right after the first matching
                                                // removal, so at most one cached entry per event id
                                                // is removed and the shifted indexes are never
                                                // revisited.
                                                for (int i = 0; i < listId.size(); i++) {
                                                    if (listId.get(i).getEventId() == eventId) {
                                                        listId.remove(i);
                                                        beanEvent.setListId(listId);

                                                        SerialCache aCache = SerialCache.Holder.INSTANCE;
                                                        //先删除，再添加
                                                        aCache.remove("key_calendar_event");
                                                        aCache.put("key_calendar_event", beanEvent);
                                                        break;

                                                    }
                                                }
                                            }

                                            CalendarBean beanTest2 = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
                                        }
                                    } finally {
                                        cursor.close();
                                    }
                                }
                            }


                            // Reloading the expired list also reassigns visibleEvents; the
                            // upcoming list is left as it was until the next refresh.
                            refreshInvalidList();
                            dialog.dismiss();
                        }
                    });
                    Button cancle = dialog.findViewById(R.id.bt_cancel);
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                break;

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_calendar);

        // The clear label, back arrow and add button all route to this activity's onClick, which
        // dispatches on the view id.
        TextView clear = (TextView)findViewById(R.id.tx_empty_multiple);
        clear.setOnClickListener(this);

        RelativeLayout ad = (RelativeLayout) findViewById(R.id.rel_calendar);
        sortIcon = findViewById(R.id.icon_sort_importance);

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        // Both recyclers must be found before the first refresh calls below, which use them
        // directly.
        eventRecycler = findViewById(R.id.recycler_calendar);
        invalidRecycler = findViewById(R.id.recycler_calendar_invalid);

        //初次加载数据
        refreshUpcomingList();
        refreshInvalidList();

        FloatingActionButton addEvent = findViewById(R.id.bt_addEvent);
        addEvent.setOnClickListener(this);

        sortSpinner = findViewById(R.id.tx_sort_spinner);

        // The item order must match the spinner switch below: position 0 is the default deadline
        // order and position 1 is importance order.
        List<String> repeatStr = new ArrayList<>();
        repeatStr.add("按截至日期排序");
        repeatStr.add("按重要程度排序");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,repeatStr);
        sortSpinner.setAdapter(adapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each choice shows the sort icon only in importance mode and reloads both lists
                // with the new order.
                switch (position){

                    case 0:
                        sortByImportance = false;
                        sortIcon.setVisibility(View.GONE);
                        refreshUpcomingList();
                        refreshInvalidList();
                        break;

                    case 1:
                        sortByImportance = true;
                        sortIcon.setVisibility(View.VISIBLE);
                        refreshUpcomingList();
                        refreshInvalidList();
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both lists each time the screen returns to the foreground, such as after
        // CalendarAddActivity finishes, so newly added or passed events are reflected.
        refreshUpcomingList();
        refreshInvalidList();
    }



}
