/*
 * Event type with no fields; only its class carries meaning.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class CloseProgressDialogEvent extends EventBusEvent {

    public CloseProgressDialogEvent() {
    }
}
