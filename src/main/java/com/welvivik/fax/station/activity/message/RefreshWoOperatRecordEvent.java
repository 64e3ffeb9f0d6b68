/*
 * Marker event with no fields; its type alone signals the refresh.
 */
package com.welvivik.fax.station.activity.message;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class RefreshWoOperatRecordEvent extends EventBusEvent {
}
