/*
 * Builds and sends one analytics event through a fluent chain. create picks a context, setBehavior
 * or setEventId sets the id and possibly parameters, and exec posts the event to MobclickAgent.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.IUmengBehavior;

import java.util.Map;

/**
 * Sends one event to Umeng: create(context), then setBehavior or setEventId, then exec.
 */
public class UmengBehaviorCollector {

    private final Context context;
    private String eventId;
    private Map<String, String> params;

    private UmengBehaviorCollector(Context context) {
        // A null context falls back to the application context held by BoxClientConfig.
        this.context = context == null ? BoxClientConfig.getInstance().getAppContext() : context;
    }

    public static UmengBehaviorCollector create(Context context) {
        return new UmengBehaviorCollector(context);
    }

    public UmengBehaviorCollector setBehavior(IUmengBehavior behavior) {
        // A null behaviour leaves the id and parameters as they were.
        if (behavior != null) {
            this.eventId = behavior.eventId();
            this.params = behavior.params();
        }
        return this;
    }

    /**
     * Only the id changes; parameters set earlier through setBehavior stay and are sent with it.
     */
    public UmengBehaviorCollector setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * Nothing is sent without an event id or a context.
     */
    public void exec() {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            // Null or empty parameters use the id-only call. Any Throwable from the analytics call
            // is caught and printed, so sending an event does not throw to the caller.
            if (params == null || params.isEmpty()) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
