/*
 * Declares the read and clear events, both fixed to a DtcType payload rather than a type
 * parameter, each built on first request and reused.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Not generic: extending BaseEventImpl<DtcType> binds every instance to DtcType payloads.
 */
public class DtcInfoEvent extends BaseEventImpl<DtcType> {

    public DtcInfoEvent(Type type) {
        super(type.name());
    }

    protected static DtcInfoEvent readDtcInfo;
    public static DtcInfoEvent readDtcInfo() {
        if (readDtcInfo == null) {
            readDtcInfo = new DtcInfoEvent(Type.READ_DTC_INFO);
        }

        return readDtcInfo;
    }

    protected static DtcInfoEvent clearDtcInfo;
    public static DtcInfoEvent clearDtcInfo() {
        if (clearDtcInfo == null) {
            clearDtcInfo = new DtcInfoEvent(Type.CLEAR_DTC_INFO);
        }

        return clearDtcInfo;
    }

    public enum Type {
        READ_DTC_INFO,
        CLEAR_DTC_INFO
    }
}
