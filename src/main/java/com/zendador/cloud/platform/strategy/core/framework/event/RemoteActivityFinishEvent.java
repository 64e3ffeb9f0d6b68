/*
 * Keeps one Void-typed event object, created on the first getInstance call under a class lock and
 * reused afterwards.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteActivityFinishEvent extends BaseEventImpl<Void> {

    private RemoteActivityFinishEvent(){}

    /**
     * volatile lets callers that return at the outer null check without locking see the object
     * assigned inside the lock.
     */
    private static volatile RemoteActivityFinishEvent INSTANCE;
    public static RemoteActivityFinishEvent getInstance(){
        if (INSTANCE == null){
            synchronized (RemoteActivityFinishEvent.class){
                if (INSTANCE == null){
                    INSTANCE = new RemoteActivityFinishEvent();
                }
            }
        }
        return INSTANCE;
    }
}
