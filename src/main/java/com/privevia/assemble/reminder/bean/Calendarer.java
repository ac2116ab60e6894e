/*
 * Plain serializable record of one calendar event: an id, an importance level, a title, a
 * description, start and end times as strings plus a separate millisecond start value, a
 * repeat-rule string and a single- or multi-party flag. Every field is public and also has a
 * getter and setter, so callers may use either path.
 */
package com.privevia.assemble.reminder.bean;

import java.io.Serializable;

/**
 * Java serialization works for this type because every field is an int, long, boolean or String,
 * which are all serializable.
 */
public class Calendarer implements Serializable {
    //事件id
    public int eventId;
    //事件重要程度
    public int heavy;
    //事件标题
    public String eventTitle;
    //事件描述
    public String description;
    //事件开始时间
    public String startTime;
    public long startTimeLong;//开始时间毫秒值
    //事件结束时间
    public String endTime;
    //重复规则
    public String rruel;
    //是否是多方标准,false表示单方
    public boolean multiple;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public int getHeavy() {
        return heavy;
    }

    public void setHeavy(int heavy) {
        this.heavy = heavy;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getRruel() {
        return rruel;
    }

    public void setRruel(String rruel) {
        this.rruel = rruel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Stored apart from startTime, and neither setter updates the other, so callers must keep the
     * two values in step themselves.
     */
    public long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }
}
