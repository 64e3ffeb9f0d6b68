/*
 * Defines the two auxiliary-diagnosis events as lazily created BaseEventImpl instances, each typed
 * with the payload it carries and named after its Type constant. Each accessor builds its instance
 * on the first call and returns that same object afterwards.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;

public class AuxiliaryDiagnosisEvent<T> extends BaseEventImpl<T> {

    public AuxiliaryDiagnosisEvent(Type type) {
        super(type.name());
    }

    public enum Type{
        SWITCH_TAB_SHOW_H5_CONTENT,
        JUMP_TO_DTC_ACTIVITY
    }

    protected static AuxiliaryDiagnosisEvent<ADTabBean> showH5Content;
    public static AuxiliaryDiagnosisEvent<ADTabBean> showH5Content(){
        if(showH5Content == null)
            showH5Content = new AuxiliaryDiagnosisEvent<>(Type.SWITCH_TAB_SHOW_H5_CONTENT);
        return showH5Content;
    }

    protected static AuxiliaryDiagnosisEvent<String> jumpToDtcActEvent;
    /**
     * Carries a String payload, while showH5Content carries an ADTabBean.
     */
    public static AuxiliaryDiagnosisEvent<String> jumpToDtcActEvent(){
        if(jumpToDtcActEvent == null)
            jumpToDtcActEvent =  new AuxiliaryDiagnosisEvent<>(Type.JUMP_TO_DTC_ACTIVITY);
        return jumpToDtcActEvent;
    }

}
