/*
 * An EventBusEvent for deleting a quote, with one flag that tells receivers whether polling should
 * stop.
 */
package com.welvivik.fax.station.activity.event;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

/**
 * 删除报价
 */
public class RepairPriceDelEvent extends EventBusEvent {

    /**
     * This stays false unless the one-argument constructor or the setter changes it.
     */
    private boolean isStopPoll = false;

    public RepairPriceDelEvent() {

    }

    public RepairPriceDelEvent(boolean isStopPoll) {
        this.isStopPoll = isStopPoll;
    }

    public boolean isStopPoll() {
        return isStopPoll;
    }

    public void setStopPoll(boolean stopPoll) {
        isStopPoll = stopPoll;
    }
}
