/*
 * Creates control events for the Request and Operation constants, with Void-typed cached copies
 * and a generic factory for other type arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteControlEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        Request, Operation
    }

    public RemoteControlEvent(Type type) {
        super(type.name());
    }

    protected static RemoteControlEvent<Void> request;
    protected static RemoteControlEvent<Void> operation;


    /**
     * T is inferred at the call site, so request() gets Void from its field; names keep the
     * constants' mixed case, e.g. "Request".
     */
    public static <T>RemoteControlEvent<T> create(Type type){
        return new RemoteControlEvent<T>(type);
    }

    public static RemoteControlEvent<Void> request() {
        if(request == null){
            request = create(Type.Request);
        }
        return request;
    }

    public static RemoteControlEvent<Void> operation() {
        if(operation == null){
            operation = create(Type.Operation);
        }
        return operation;
    }


}
