/*
 * Supplies a payload-free (Void) update event, normally one shared instance held by the nested
 * Inner class.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class UpdateIniInfoEvent extends BaseEventImpl<Void> {

    protected UpdateIniInfoEvent() {

    }

    public static UpdateIniInfoEvent updateIni() {
        try {
            return Inner.INSTANCE;
        } catch (Exception e) {
        }
        return new UpdateIniInfoEvent();
    }

    protected static class Inner {
        /**
         * Built when Inner is first used, so the instance is created lazily on the first
         * updateIni() call.
         */
        public static UpdateIniInfoEvent INSTANCE = new UpdateIniInfoEvent();
    }
}
