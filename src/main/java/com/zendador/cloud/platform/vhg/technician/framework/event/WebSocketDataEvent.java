/*
 * Holds one lazily created, process-wide WebSocketDataEvent (a BaseEventImpl typed with String),
 * which get() returns.
 */
package com.zendador.cloud.platform.vhg.technician.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class WebSocketDataEvent extends BaseEventImpl<String>{

    protected static volatile WebSocketDataEvent INSTANCE = null;

    protected WebSocketDataEvent() {
    }

    public static WebSocketDataEvent get() {
        // The check runs twice: outside the lock so calls skip locking once the instance exists,
        // and inside it so racing threads create only one.
        if (INSTANCE == null) {
            synchronized (WebSocketDataEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebSocketDataEvent();
                }
            }
        }
        return INSTANCE;
    }
}
