/*
 * Immutable carrier for one boolean flag that is fixed at construction.
 */
package com.welvivik.fax.station.activity.event;

/**
 * 离线模式下的网络通知：true 为网络已恢复，可回到在线模式
 */
public class OnLineNotifyMsgEvent {
    private final boolean message;

    public OnLineNotifyMsgEvent(boolean message) {
        this.message = message;
    }

    public boolean getMessage() {
        return message;
    }
}
