/*
 * Carries ConversationCode values through a general event named "UPDATE-STATUS" and through
 * per-status events named after ConversationCode constants. getInstance builds the general event
 * lazily under double-checked locking, create makes a fresh per-code event, and the accessors
 * below each cache one status event on first call. The accessors cover a client disconnect,
 * expert-side task statuses (cancel, suspend, handling, transfer, finish, disconnect) and
 * technician-side ones (disconnect, cancel).
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public class RemoteUpdateStatusEvent extends BaseEventImpl<ConversationCode> {

    /**
     * The hyphen keeps this name from matching any ConversationCode name, since enum constants
     * cannot contain one.
     */
    protected RemoteUpdateStatusEvent(){
        super("UPDATE-STATUS");
    }

    /**
     * code.name() throws NullPointerException for a null code, so create(null) fails here.
     */
    public RemoteUpdateStatusEvent(ConversationCode code) {
        super(code.name());
    }

    /**
     * volatile lets callers that pass the outer null check without the lock see the fully built
     * instance.
     */
    protected static volatile RemoteUpdateStatusEvent INSTANCE;
    public static RemoteUpdateStatusEvent getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteUpdateStatusEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteUpdateStatusEvent();
                }
            }
        }
        return  INSTANCE;
    }

    /**
     * No caching: create(ConversationCode.TASK_STATUS_FINISHED) returns a new object, not the one
     * finished() holds, though both carry the name "TASK_STATUS_FINISHED".
     */
    public static RemoteUpdateStatusEvent create(ConversationCode code){
        return new RemoteUpdateStatusEvent(code);
    }

    protected static RemoteUpdateStatusEvent clientDisconnect;
    /**
     * The method and field names differ: clientDisconnected() fills clientDisconnect, mapped to
     * CLIENT_DISCONNECT.
     */
    public static RemoteUpdateStatusEvent clientDisconnected() {
        if(clientDisconnect == null) {
            clientDisconnect = create(ConversationCode.CLIENT_DISCONNECT);
        }
        return clientDisconnect;
    }

    /*专家*/
    protected static RemoteUpdateStatusEvent expertCanceled;
    /**
     * Each accessor from here on maps one task status to its own field, e.g. expertCanceled uses
     * TASK_STATUS_HOST_CANCELED and technicianCanceled uses TASK_STATUS_MECHANIC_CANCELED.
     */
    public static RemoteUpdateStatusEvent expertCanceled() {
        if(expertCanceled == null) {
            expertCanceled = create(ConversationCode.TASK_STATUS_HOST_CANCELED);
        }
        return expertCanceled;
    }

    /*专家*/
    protected static RemoteUpdateStatusEvent expertSuspended;
    public static RemoteUpdateStatusEvent expertSuspended() {
        if(expertSuspended == null) {
            expertSuspended = create(ConversationCode.TASK_STATUS_SUSPENDED);
        }
        return expertSuspended;
    }


    /*专家*/
    protected static RemoteUpdateStatusEvent expertHanding;
    public static RemoteUpdateStatusEvent expertHanding() {
        if(expertHanding == null) {
            expertHanding = create(ConversationCode.TASK_STATUS_HANDING);
        }
        return expertHanding;
    }

    /*专家*/
    protected static RemoteUpdateStatusEvent transferred;
    public static RemoteUpdateStatusEvent transferred() {
        if(transferred == null) {
            transferred = create(ConversationCode.TASK_STATUS_TRANSFERRED);
        }
        return transferred;
    }
/*专家*/
    protected static RemoteUpdateStatusEvent finished;
    public static RemoteUpdateStatusEvent finished() {
        if(finished == null) {
            finished = create(ConversationCode.TASK_STATUS_FINISHED);
        }
        return finished;
    }

    /*专家*/
    protected static RemoteUpdateStatusEvent expertDisconnected;
    public static RemoteUpdateStatusEvent expertDisconnected() {
        if(expertDisconnected == null) {
            expertDisconnected = create(ConversationCode.TASK_STATUS_HOST_DISCONNECTED);
        }
        return expertDisconnected;
    }

    /*技师*/
    protected static RemoteUpdateStatusEvent technicianDisconnected;
    public static RemoteUpdateStatusEvent technicianDisconnected() {
        if(technicianDisconnected == null) {
            technicianDisconnected = create(ConversationCode.TASK_STATUS_MECHANIC_DISCONNECTED);
        }
        return technicianDisconnected;
    }

    /*技师*/
    protected static RemoteUpdateStatusEvent technicianCanceled;
    public static RemoteUpdateStatusEvent technicianCanceled() {
        if(technicianCanceled == null) {
            technicianCanceled = create(ConversationCode.TASK_STATUS_MECHANIC_CANCELED);
        }
        return technicianCanceled;
    }

}
