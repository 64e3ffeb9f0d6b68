/*
 * Gives subclasses a Context: the current activity from the activity stack if there is one, else
 * the application context from the client config. String lookups go through that same context.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.StringRes;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

public class BaseContext {

    protected Context getContext() {
        Activity activity = ActivityStackManager
                .getInstance()
                .getCurrentActivity();

        // With no current activity, the application context is used instead.
        if (activity != null){
            return activity;
        }

        return BoxClientConfig
                .getInstance()
                .getAppContext();
    }

    protected String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    /**
     * formatArgs fill the resource's format placeholders, as in Context.getString.
     */
    protected String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

}
