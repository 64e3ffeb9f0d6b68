/*
 * Void event built on BaseEventImpl that BaseFrameLayout listens to in order to release its
 * presenter factory.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class FinishActivityEvent extends BaseEventImpl<Void> {

    protected static volatile FinishActivityEvent INSTANCE;

    protected FinishActivityEvent() {
    }

    /**
     * 单例
     */
    public static FinishActivityEvent get() {
        // Double-checked locking: the volatile field makes the finished instance visible to
        // threads that skip the lock. create() returns a separate instance that get() does not
        // share.
        if (INSTANCE == null) {
            synchronized (FinishActivityEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = create();
                }
            }
        }
        return INSTANCE;
    }

    public static FinishActivityEvent create() {
        return new FinishActivityEvent();
    }

}
