/*
 * Event subclass with no fields; receivers can tell it apart only by its type.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class StopServiceEvent extends EventBusEvent {

    public StopServiceEvent() {
    }
}
