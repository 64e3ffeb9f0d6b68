/*
 * Defines a typed event named after the DTC_INFO constant that carries DtcInfoEntity payloads,
 * exposed as one instance cached in a static field.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class GetDtcInfoEvent<T> extends BaseEventImpl<T> {

    public GetDtcInfoEvent(GetDtcInfoEvent.Type type){
        super(type.name());
    }

    public enum Type{
        DTC_INFO
    }

    protected static GetDtcInfoEvent<DtcInfoEntity> getDtcInfo;

    /**
     * On a null field a new event is built and stored before being returned. Otherwise the cached
     * instance is handed back unchanged.
     */
    public static GetDtcInfoEvent<DtcInfoEntity> getDtcInfo(){
        GetDtcInfoEvent<DtcInfoEntity> getDtcInfo = GetDtcInfoEvent.getDtcInfo;
        if (getDtcInfo == null){
            getDtcInfo = new GetDtcInfoEvent<>(Type.DTC_INFO);
            GetDtcInfoEvent.getDtcInfo = getDtcInfo;
        }
        return getDtcInfo;
    }

}
