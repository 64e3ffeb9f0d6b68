/*
 * Holds a single cached, payload-free event named DPF_UPDATE_PARAMS, created on the first call to
 * updateParams() and returned unchanged after that.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DpfEvent<T> extends BaseEventImpl<T> {

    public DpfEvent(Type type){super(type.name());}

    public enum Type {
        DPF_UPDATE_PARAMS
    }

    protected static DpfEvent<Void> updateParams;
    public static DpfEvent<Void> updateParams(){
        if(updateParams == null)
            updateParams = new DpfEvent<>(Type.DPF_UPDATE_PARAMS);
        return updateParams;
    }

}
