/*
 * Defines filter confirm and cancel events for the expert user list, carrying
 * ExpertUserListEventData. Each factory lazily creates a single instance per Type, whose name
 * becomes the event name.
 */
package com.privobex.fawjf.sdk.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.privobex.fawjf.sdk.domain.ExpertUserListEventData;

public class ExpertUserListEvent extends BaseEventImpl<ExpertUserListEventData> {
    public ExpertUserListEvent(Type type) {
        super(type.name());
    }

    protected static ExpertUserListEvent confirm;

    /**
     * Returns the one FILTER_CONFIRM instance, creating it on the first call.
     */
    public static ExpertUserListEvent confirm() {
        return confirm == null ? (confirm = new ExpertUserListEvent(Type.FILTER_CONFIRM)) : confirm;
    }

    protected static ExpertUserListEvent cancel;

    public static ExpertUserListEvent cancel() {
        return cancel == null ? (cancel = new ExpertUserListEvent(Type.FILTER_CANCEL)) : cancel;
    }

    public enum Type {
        FILTER_CONFIRM,
        FILTER_CANCEL
    }
}
