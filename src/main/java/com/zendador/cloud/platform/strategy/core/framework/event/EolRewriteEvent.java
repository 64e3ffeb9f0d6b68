/*
 * Offers three cached events named after their Type constants: progress updates typed to
 * UpdateProgressInfoEntity, and a return signal and a finish signal typed to Void.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

public class EolRewriteEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        UPDATE_PROGRESS,
        REWRITE_RETURN,
        FINISH;
    }


    public EolRewriteEvent(Type type) {
        super(type.name());
    }


    protected static EolRewriteEvent<UpdateProgressInfoEntity> updateProgress;
    /**
     * Creates the event on the first call and returns the cached one after that; rewriteReturn and
     * finish work the same way with their own fields.
     */
    public static EolRewriteEvent<UpdateProgressInfoEntity> updateProgress(){
        if (updateProgress == null) {
            updateProgress = new EolRewriteEvent<>(Type.UPDATE_PROGRESS);
        }
        return  updateProgress;
    }

    protected static EolRewriteEvent<Void> rewriteReturn;
    public static EolRewriteEvent<Void> rewriteReturn(){
        if (rewriteReturn == null) {
            rewriteReturn = new EolRewriteEvent<>(Type.REWRITE_RETURN);
        }
        return  rewriteReturn;
    }

    protected static EolRewriteEvent<Void> finish;
    public static EolRewriteEvent<Void> finish(){
        if (finish == null) {
            finish = new EolRewriteEvent<>(Type.FINISH);
        }
        return  finish;
    }
}
