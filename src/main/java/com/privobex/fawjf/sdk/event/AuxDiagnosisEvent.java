/*
 * Defines auxiliary-diagnosis events carrying a DefaultAuxDiagnosisDataModel, each named after its
 * Type constant. The static factories create one instance per type on first call and hand back
 * that same instance afterwards.
 */
package com.privobex.fawjf.sdk.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;

public class AuxDiagnosisEvent extends BaseEventImpl<DefaultAuxDiagnosisDataModel> {
    public AuxDiagnosisEvent(Type type) {
        super(type.name());
    }

    protected static AuxDiagnosisEvent showEmpty;

    /**
     * The first call creates the POST_SHOW_EMPTY event, and each later call returns that same
     * stored object.
     */
    public static AuxDiagnosisEvent showEmpty() {
        return showEmpty == null ? (showEmpty = new AuxDiagnosisEvent(Type.POST_SHOW_EMPTY)) : showEmpty;
    }

    protected static AuxDiagnosisEvent showTab;

    public static AuxDiagnosisEvent showTab() {
        return showTab == null ? (showTab = new AuxDiagnosisEvent(Type.SHOW_TAB_LIST)) : showTab;
    }

    public enum Type {
        POST_SHOW_EMPTY,
        SHOW_TAB_LIST
    }
}
