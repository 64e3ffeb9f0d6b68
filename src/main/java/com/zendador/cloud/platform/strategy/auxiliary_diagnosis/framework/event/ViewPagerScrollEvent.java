/*
 * Defines a Boolean-typed event named after the SET_SCROLL constant, with a single shared instance
 * cached in a static field.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class ViewPagerScrollEvent<T> extends BaseEventImpl<T> {

    public ViewPagerScrollEvent(Type type){
        super(type.name());
    }

    public enum Type{
        SET_SCROLL
    }

    protected static ViewPagerScrollEvent<Boolean> setScroll;

    /**
     * Builds and stores the event only while the field is null. Every non-null read is returned as
     * is.
     */
    public static ViewPagerScrollEvent<Boolean> setScroll(){
        ViewPagerScrollEvent<Boolean> setScroll = ViewPagerScrollEvent.setScroll;
        if (setScroll == null){
            setScroll = new ViewPagerScrollEvent<>(Type.SET_SCROLL);
            ViewPagerScrollEvent.setScroll = setScroll;
        }
        return setScroll;
    }

}
