/*
 * Immutable carrier for one boolean result that is fixed at construction.
 */
package com.welvivik.fax.station.activity.event;

/**
 * 登录前网络检测（ping）的结果：true 为网络可用
 */
public class NetResultMsgEvent {
    private final boolean message;

    public NetResultMsgEvent(boolean message) {
        this.message = message;
    }

    public boolean getMessage() {
        return message;
    }
}
