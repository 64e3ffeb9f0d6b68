/*
 * Wraps a single Boolean-typed event, made once by double-checked locking, so callers post true
 * through show() and false through dismiss().
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class ShowRemoteMaskEventImpl extends BaseEventImpl<Boolean> {

    private ShowRemoteMaskEventImpl() {
    }

    private static volatile ShowRemoteMaskEventImpl mInstance;
    public static ShowRemoteMaskEventImpl getInstance() {
        if (mInstance == null) {
            synchronized (ShowRemoteMaskEventImpl.class) {
                if (mInstance == null) {
                    mInstance = new ShowRemoteMaskEventImpl();
                }
            }
        }
        return  mInstance;
    }

    /**
     * Both methods go through the inherited post, so this class itself sends only true and false.
     */
    public void show(){
         post(true);
    }

    public void dismiss(){
         post(false);
    }
}
