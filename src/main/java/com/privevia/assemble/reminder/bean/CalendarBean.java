/*
 * Holds a serializable list of Calendarer events, reachable both as a public field and through its
 * getter and setter.
 */
package com.privevia.assemble.reminder.bean;

import java.io.Serializable;
import java.util.List;

public class CalendarBean implements Serializable {
    public List<Calendarer> listId;
    public List<Calendarer> getListId() {
        return listId;
    }

    public void setListId(List<Calendarer> listId) {
        this.listId = listId;
    }
}
