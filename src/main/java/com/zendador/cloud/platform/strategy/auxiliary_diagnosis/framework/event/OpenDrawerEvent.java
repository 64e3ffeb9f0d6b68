/*
 * Defines a Boolean-typed event named after OPEN_DRAWER and caches one shared instance in a static
 * field.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class OpenDrawerEvent<T> extends BaseEventImpl<T> {

    public OpenDrawerEvent(Type type){
        super(type.name());
    }

    public enum Type{
        OPEN_DRAWER
    }

    protected static OpenDrawerEvent<Boolean> open;

    /**
     * Lazily creates the event on the first call and returns the cached one afterwards.
     */
    public static OpenDrawerEvent<Boolean> open(){
        OpenDrawerEvent<Boolean> open = OpenDrawerEvent.open;
        if (open == null){
            open = new OpenDrawerEvent<>(Type.OPEN_DRAWER);
            OpenDrawerEvent.open = open;
        }
        return open;
    }
}
