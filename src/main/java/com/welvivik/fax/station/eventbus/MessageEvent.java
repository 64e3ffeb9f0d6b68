/*
 * Holds a text message and, optionally, a list of work orders. Both fields are mutable through
 * setters, and nothing here validates or copies them.
 */
package com.welvivik.fax.station.eventbus;

import com.sytevel.model.WorkOrder;

import java.util.List;

public class MessageEvent {

    private String message;
    private List<WorkOrder> list;

    /**
     * With this constructor the list stays null, so callers of getList must handle null.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(List<WorkOrder> list, String message) {
        this.list = list;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WorkOrder> getList() {
        return list;
    }

    public void setList(List<WorkOrder> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, and a null list appears as the text null.
        return "MessageEvent{" +
                "message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}
