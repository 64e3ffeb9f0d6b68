/*
 * Payload-free rewrite events whose name is their Type constant's name, available either fresh or
 * as shared per-type instances.
 */
package com.privobex.fawjf.ids.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class YQEolRewriteEvent extends BaseEventImpl<Void> {
    public enum Type {
        DOWNLOAD_SUCCESS, APPLY_REWRITE_SUCCESS
    }

    /**
     * The event name is the enum name, e.g. "DOWNLOAD_SUCCESS".
     */
    public YQEolRewriteEvent(Type eventCode) {
        super(eventCode.name());
    }

    /**
     * Builds a fresh instance on every call, unlike applySuccess() and downloadSuccess(), which
     * create their instance on first call and return that same object afterwards.
     */
    public static YQEolRewriteEvent create(Type eventCode) {
        return new YQEolRewriteEvent(eventCode);
    }

    protected static YQEolRewriteEvent applySuccess;
    protected static YQEolRewriteEvent downloadSuccess;

    public static YQEolRewriteEvent applySuccess() {
        if (applySuccess == null) {
            applySuccess = new YQEolRewriteEvent(Type.APPLY_REWRITE_SUCCESS);
        }
        return applySuccess;
    }

    public static YQEolRewriteEvent downloadSuccess() {
        if (downloadSuccess == null) {
            downloadSuccess = new YQEolRewriteEvent(Type.DOWNLOAD_SUCCESS);
        }
        return downloadSuccess;
    }
}
