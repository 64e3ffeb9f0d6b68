/*
 * Event type for language changes, carrying LanguageInfo values. get builds one shared instance
 * lazily with double-checked locking on the class; volatile makes the finished instance visible to
 * other threads. create returns a new, separate instance on every call.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageInfo;

/**
 * 语言更新事件
 */
public class LanguageUpdateEvent extends BaseEventImpl<LanguageInfo> {
    protected static volatile LanguageUpdateEvent INSTANCE = null;

    public static LanguageUpdateEvent get() {
        if (INSTANCE == null) {
            synchronized (LanguageUpdateEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = create();
                }
            }
        }
        return INSTANCE;
    }

    public static LanguageUpdateEvent create() {
        return new LanguageUpdateEvent();
    }
}
