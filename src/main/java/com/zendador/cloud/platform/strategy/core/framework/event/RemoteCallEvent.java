/*
 * Supplies four cached Void-typed call events, one per Type constant, for preparing a return,
 * finishing, hanging up and answering; each is named by its constant and created on first access.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteCallEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        PREPARE_RETURN,
        FINISH,
        HANG_UP,
        ANSWER;
    }

    /**
     * Public, so code can also build uncached objects with these names; new
     * RemoteCallEvent<>(Type.ANSWER) is a different object from answer().
     */
    public RemoteCallEvent(Type type) {
        super(type.name());
    }


    protected static RemoteCallEvent<Void> prepareReturn;
    public static RemoteCallEvent<Void> prepareReturn(){
        if(prepareReturn == null) {
            prepareReturn = new RemoteCallEvent<>(Type.PREPARE_RETURN);
        }
        return prepareReturn;
    }


    protected static RemoteCallEvent<Void> finish;
    public static RemoteCallEvent<Void> finish(){
        if(finish == null) {
            finish = new RemoteCallEvent<>(Type.FINISH);
        }
        return finish;
    }

    protected static RemoteCallEvent<Void> hangUp;
    public static RemoteCallEvent<Void> hangUp(){
        if(hangUp == null) {
            hangUp = new RemoteCallEvent<>(Type.HANG_UP);
        }
        return hangUp;
    }
    
    protected static RemoteCallEvent<Void> answer;
    public static RemoteCallEvent<Void> answer(){
        if(answer == null) {
            answer = new RemoteCallEvent<>(Type.ANSWER);
        }
        return answer;
    }


}
