/*
 * Carries UpdateParticipantStatusMsg values under one of two names: the fixed "UPDATE-PAR-STATUS"
 * from the no-argument constructor, or a Type constant's name, where DISCONNECT is the single
 * constant and disconnect() caches it.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;

public class RemoteUpdateParticipantStatusEvent extends BaseEventImpl<UpdateParticipantStatusMsg> {

    public enum Type {
        DISCONNECT,
        ;
    }

    /**
     * The hyphens keep this name from ever equalling an enum constant's name such as DISCONNECT.
     */
    public RemoteUpdateParticipantStatusEvent() {
        super("UPDATE-PAR-STATUS");
    }

    public RemoteUpdateParticipantStatusEvent(Type type) {
        super(type.name());
    }

    protected static RemoteUpdateParticipantStatusEvent disconnect;
    public static RemoteUpdateParticipantStatusEvent disconnect() {
        if(disconnect == null) {
            disconnect = new RemoteUpdateParticipantStatusEvent(Type.DISCONNECT);
        }
        return disconnect;
    }


}
