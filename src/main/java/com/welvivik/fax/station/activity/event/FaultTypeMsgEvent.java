/*
 * Holds three FaultBean values, labelled one, two and three, as an EventBusEvent so they can be
 * passed together as a single event object. Each can be set through the constructor and then read
 * or replaced through its own getter and setter.
 */
package com.welvivik.fax.station.activity.event;

import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class FaultTypeMsgEvent extends EventBusEvent {
    private FaultBean mFaultOneBean;
    private FaultBean mFaultTwoBean;
    private FaultBean mFaultThreeBean;

    /**
     * The arguments are stored in order. Any of them may be null, and nothing here checks them.
     */
    public FaultTypeMsgEvent(FaultBean faultOneBean, FaultBean faultTwoBean, FaultBean faultThreeBean) {
        this.mFaultOneBean = faultOneBean;
        this.mFaultTwoBean = faultTwoBean;
        this.mFaultThreeBean = faultThreeBean;
    }

    public FaultBean getFaultOneBean() {
        return mFaultOneBean;
    }

    public void setFaultOneBean(FaultBean faultOneBean) {
        this.mFaultOneBean = faultOneBean;
    }

    public FaultBean getFaultTwoBean() {
        return mFaultTwoBean;
    }

    public void setFaultTwoBean(FaultBean faultTwoBean) {
        this.mFaultTwoBean = faultTwoBean;
    }

    public FaultBean getFaultThreeBean() {
        return mFaultThreeBean;
    }

    public void setFaultThreeBean(FaultBean faultThreeBean) {
        this.mFaultThreeBean = faultThreeBean;
    }

    @Override
    public String toString() {
        // Each bean is printed through its own toString, so a null slot shows as "null".
        return "FaultTypeMsgEvent{" +
                "mFaultOneBean=" + mFaultOneBean +
                ", mFaultTwoBean=" + mFaultTwoBean +
                ", mFaultThreeBean=" + mFaultThreeBean +
                '}';
    }
}
