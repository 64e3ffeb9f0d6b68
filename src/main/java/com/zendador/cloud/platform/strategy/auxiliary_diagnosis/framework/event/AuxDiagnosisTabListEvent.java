/*
 * Defines a typed event whose name is the GET_TAB_LIST constant's name and hands out one shared
 * instance for AuxDiagnosisMsg payloads, kept in a static field that is filled on first use.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg.AuxDiagnosisMsg;

public class AuxDiagnosisTabListEvent<T> extends BaseEventImpl<T> {

    public AuxDiagnosisTabListEvent(Type type){
        super(type.name());
    }

    public enum Type{
        GET_TAB_LIST
    }

    protected static AuxDiagnosisTabListEvent<AuxDiagnosisMsg> getTabList;

    /**
     * The first call builds the event and stores it in the static field. Later calls return that
     * stored object for as long as the field stays non-null.
     */
    public static AuxDiagnosisTabListEvent<AuxDiagnosisMsg> getTabList(){
        AuxDiagnosisTabListEvent<AuxDiagnosisMsg> getTabList = AuxDiagnosisTabListEvent.getTabList;
        if (getTabList == null){
            getTabList = new AuxDiagnosisTabListEvent<>(Type.GET_TAB_LIST);
            AuxDiagnosisTabListEvent.getTabList = getTabList;
        }
        return getTabList;
    }

}
