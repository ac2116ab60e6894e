/*
 * Reads the device calendar through its content provider and matches provider events against a
 * list of Calendarer entries kept in the serial cache under key_calendar_event. loadCalendarEvents
 * keeps only the provider rows whose title, description and start time match a cached entry. It
 * takes each kept row's weight from the cache through findCalendarerById, then replaces the cached
 * list with the kept rows. sortByHeavy orders that result by weight. queryCalendarId,
 * hasCalendarEvent and getWeekdayCode are standalone helpers for the first calendar ID, a
 * title-and-note lookup and today's RRULE day code.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import app.prefs.AppConfigUtil;
import cache.SerialCache;

import com.privevia.assemble.reminder.bean.CalendarBean;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarUtils {
    //查询第一个日历账户的ID
    public static int queryCalendarId(Context mContext) {

        // The query has no projection, selection or sort order, so every calendar row comes back
        // with all columns, and the provider's order decides which row counts as first.
        Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.android.calendar/calendars"), null,
                null, null, null);
        if (cursor == null){
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            // -1 is returned both for a null cursor and for a cursor with no rows, and the finally
            // block closes the cursor on both the found and empty paths.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int calendarIdIndex = cursor.getColumnIndex("_id");
                return cursor.getInt(calendarIdIndex);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    //根据日程的标题和备注查询是否存在日程

    public static boolean hasCalendarEvent(Context mContext, String title, String note) {
        // Scans every event row. A match needs both title and note to be non-null and equal to the
        // row's title and description, so a null argument always yields false.
        Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"), null,
                null, null, null);
        if(cursor == null){
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits every row from the
                // first. The loop returns on the first match, and the finally block still closes
                // the cursor.
                while (cursor.moveToNext()) {
                    String eventTitle = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Events.TITLE));
                    String description = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    Log.d("CalendarReminderUtils2Test", "checkCalendarEvent: ");
                    if (title != null && title.equals(eventTitle)) {
                        if (note != null && note.equals(description)) {
                            return true;
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**按权重从大到小排序事务*/
    public static List<Calendarer> sortByHeavy(Context mContext){

        loadCalendarEvents(mContext);
        List<Calendarer> listId=loadCalendarEvents(mContext);
        // Bubble sort of the returned list in place, descending by weight. A pair is swapped only
        // when the left weight is strictly smaller, so equal weights keep their start-time order.
        // For example, weights 1, 3, 2 become 3, 1, 2 and then 3, 2, 1 in the first pass.
        for (int i = 0; i<listId.size();i++){
            for (int j = 0; j<listId.size()-i-1;j++){

                if(listId.get(j).getHeavy()<listId.get(j+1).getHeavy()){
                    Calendarer temp=listId.get(j);
                    listId.set(j,listId.get(j+1));
                    listId.set(j+1,temp);
                }
            }
        }
        return listId;
    }


    /**查询日历的信息*/
    public static List<Calendarer> loadCalendarEvents(Context mContext) {
        List<Calendarer> list = new ArrayList<>();
        List<String>list2 = new ArrayList<>();

        // Rows are ordered by start time ascending, so the kept rows are in start-time order.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                null,
                null,
                null,
                "dtstart asc");
        // A null cursor returns the empty list and leaves the cache untouched.
        if (cursor == null) {
            return list;
        }
        // The cached bean is read once before the loop, so every row is compared with the list
        // cached before this call.
        CalendarBean calendarBean = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
        while (cursor.moveToNext()) {
            Calendarer id = new Calendarer();
            String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
            String description = cursor.getString(cursor
                    .getColumnIndex(CalendarContract.Events.DESCRIPTION));
            // A null title or description becomes a fixed placeholder string. The cached entries
            // get the same placeholders below, so a null on both sides still counts as equal.
            if(title == null){
                title="标题为空";
            }
            if(description == null){
                description = "备注为空";
            }
            int eventId = cursor.getInt(cursor.getColumnIndex("_id"));
            String dtstart = cursor.getString(cursor
                    .getColumnIndex(CalendarContract.Events.DTSTART));
            // Long.parseLong throws NumberFormatException if dtstart is null or not a decimal
            // number. The parsed value is the start time compared with each cached startTimeLong.
            long l = Long.parseLong(dtstart);
            String rrule = cursor.getString(cursor.getColumnIndex("rrule"));
            // The weight comes from the cached entry with the same event ID, read before the cache
            // is rewritten. With no such entry, it is taken from a newly created Calendarer.
            int heavy = findCalendarerById(eventId).getHeavy();
            // With no cached bean or an empty cached list, no row is kept, and the cache ends up
            // holding an empty list.
            if(calendarBean!=null){
                if(calendarBean.getListId().size()>0){
                    for(int i =0;i<calendarBean.getListId().size();i++){//从缓存中的数据取数据

                        String eventTitle = calendarBean.getListId().get(i).getEventTitle();
                        String description1 = calendarBean.getListId().get(i).getDescription();
                        long startTimeLong = calendarBean.getListId().get(i).getStartTimeLong();
                        if(eventTitle == null){
                            eventTitle="标题为空";
                        }
                        if(description1 == null){
                            description1="备注为空";
                        }
                        // A row is kept only when its title, description and start time all equal
                        // a cached entry's. Each matching cached entry adds the same Calendarer
                        // object again, so duplicate cached entries give repeated references in
                        // the list.
                        if(title.equals(eventTitle)){
                            if(description.equals(description1)){
                                if(l==startTimeLong){
                                    id.setEventTitle(title);
                                    id.setDescription(description);
                                    id.setStartTime(AppConfigUtil.formatTime(l));
                                    id.setStartTimeLong(l);
                                    id.setHeavy(heavy);
                                    id.setEventId(eventId);
                                    id.setRruel(rrule);
                                    list.add(id);

                                }
                            }
                        }
                    }
                }
            }
        }
        cursor.close();
        CalendarBean calendarBean1 = new CalendarBean();
        calendarBean1.setListId(list);
        SerialCache cache = SerialCache.Holder.INSTANCE;
        // The cached list is replaced, not merged. Provider rows without a cached match are absent
        // from the cache afterwards, and cached entries with no matching provider row are dropped.
        cache.remove("key_calendar_event");
        cache.put("key_calendar_event",calendarBean1);
        return list;
    }

    /**根据id查tixing*/
    public static Calendarer findCalendarerById(int id){

        // The loop does not stop at a match, so the last cached entry whose eventId equals id
        // wins. If none matches or nothing is cached, a new Calendarer is returned instead of
        // null.
        Calendarer calenderer = new Calendarer();
        CalendarBean data = (CalendarBean) SerialCache.Holder.INSTANCE.get("key_calendar_event");
        if(data!=null){
            List<Calendarer> listId = data.getListId();
            for(Calendarer ca:listId){
                if (ca.getEventId()==id){
                    calenderer = ca;
                }
            }
        }

        return calenderer;
    }

    /**获取今天的这个星期
     *
     * 代码(RRULE)| 星期
     *-----------|-------
     *SU         | 日
     *MO         | 一
     *TU         | 二
     *WE         | 三
     *TH         | 四
     *FR         | 五
     *SA         | 六
     * */
    public static String getWeekdayCode() {

        long mms = System.currentTimeMillis();
        Date date = new Date(mms);
        // EEEE gives the full weekday name in the default locale, so the cases below match only
        // when that locale produces these names. Otherwise no case matches and the initial empty
        // code is returned.
        String s = new SimpleDateFormat("EEEE").format(date);
        String code = "";
        switch (s) {
            case "星期日":
                code = "SU";
                break;
            case "星期一":
                code = "MO";
                break;
            case "星期二":
                code = "TU";
                break;
            case "星期三":
                code = "WE";
                break;
            case "星期四":
                code = "TH";
                break;
            case "星期五":
                code = "FR";
                break;
            case "星期六":
                code = "SA";
                break;
        }
        return code;
    }
}
