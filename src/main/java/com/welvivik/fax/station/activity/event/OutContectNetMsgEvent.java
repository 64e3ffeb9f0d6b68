/*
 * Empty event-bus event, distinguishable from others solely by type.
 */
package com.welvivik.fax.station.activity.event;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class OutContectNetMsgEvent extends EventBusEvent {
}
