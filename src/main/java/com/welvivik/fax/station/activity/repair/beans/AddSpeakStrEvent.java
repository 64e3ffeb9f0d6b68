/*
 * Event carrying one string fixed at construction; it has a getter but no setter, so the text
 * cannot change afterwards.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class AddSpeakStrEvent extends EventBusEvent {

    private String speakStr;

    public AddSpeakStrEvent(String speakStr) {
        this.speakStr = speakStr;
    }

    public String getSpeakStr() {
        return speakStr;
    }

}
