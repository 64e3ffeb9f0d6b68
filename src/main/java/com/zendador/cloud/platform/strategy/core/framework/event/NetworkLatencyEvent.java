/*
 * Holds the single Long-typed event object, made lazily under double-checked locking.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class NetworkLatencyEvent extends BaseEventImpl<Long> {

    /**
     * Private, so outside code must go through getInstance; it relies on the base class's
     * no-argument constructor.
     */
    private NetworkLatencyEvent(){}

    private static volatile NetworkLatencyEvent INSTANCE;
    public static NetworkLatencyEvent getInstance(){
        if (INSTANCE == null){
            synchronized (NetworkLatencyEvent.class){
                if (INSTANCE == null){
                    INSTANCE = new NetworkLatencyEvent();
                }
            }
        }
        return INSTANCE;
    }
}
