/*
 * Provides one cached Void-typed event named SET_RESULT through setCheckResult; the public
 * constructor can still build separate objects with that name.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class OBDCheckEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        SET_RESULT
    }

    public OBDCheckEvent(Type type) {
        super(type.name());
    }


    protected static OBDCheckEvent<Void> setCheckResult;
    public static OBDCheckEvent<Void> setCheckResult(){
        if(setCheckResult == null) {
            setCheckResult = new OBDCheckEvent<>(Type.SET_RESULT);
        }
        return setCheckResult;
    }
}
