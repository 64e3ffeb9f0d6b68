/*
 * Event object carrying a text message plus either a type code or a list of MyMessage items,
 * depending on which constructor is used.
 */
package com.welvivik.fax.station.activity.message;

import com.sytevel.model.MyMessage;

import java.util.ArrayList;

public class PushMsgEvent {
    private String message;

    private ArrayList<MyMessage> list;

    /**
     * Stays 0 unless the type constructor or setter sets it; list likewise stays null unless it is
     * passed in.
     */
    private int messageType;

    public PushMsgEvent(String message) {
        this.message = message;
    }

    public PushMsgEvent(String message, int type) {
        messageType = type;
        this.message = message;
    }

    public PushMsgEvent(String message, ArrayList<MyMessage> list) {
        this.message = message;
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;

    }

    public ArrayList<MyMessage> getList() {
        return list;
    }

    public void setList(ArrayList<MyMessage> list) {
        this.list = list;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
