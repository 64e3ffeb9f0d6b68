/*
 * Provides one shared event with no payload (Void), held in a holder class so it is built on the
 * first get() call.
 */
package com.privobex.fawjf.ids.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class FinishPageMenuEvent extends BaseEventImpl<Void> {
    protected static class Inner {
        private static final FinishPageMenuEvent EVENT = new FinishPageMenuEvent();
    }

    public static FinishPageMenuEvent get() {
        return Inner.EVENT;
    }
}
