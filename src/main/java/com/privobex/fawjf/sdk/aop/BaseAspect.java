/*
 * Supplies shared helpers for the SDK's AspectJ aspects. These are pointcut string prefixes, typed
 * access to join-point targets and argument lists, and an application Context obtained without
 * being passed in. Subclasses join the prefixes with method signatures in their annotations and
 * call the helpers from advice.
 */
package com.privobex.fawjf.sdk.aop;

import android.app.Application;
import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class BaseAspect {
    /**
     * EXECUTION_START and EXECUTION_END bracket an execution pointcut. The prefixes below leave
     * the closing parenthesis to the caller.
     */
    protected static final String EXECUTION_END = ")";
    protected static final String EXECUTION_START = "execution( * ";
    /**
     * Pointcut prefixes. Callers append the rest, e.g. CORE + ".ui.x.m(..))" gives "execution( *
     * com.zendador.cloud.platform.strategy.core.ui.x.m(..))".
     */
    protected static final String PLATFORM = EXECUTION_START + "com.zendador.cloud.platform";
    protected static final String CORE = EXECUTION_START + "com.zendador.cloud.platform.strategy.core";
    protected static final String TECHNICIAN = EXECUTION_START + "com.zendador.cloud.platform.strategy.technician";

    protected <T> T obtainTarget(JoinPoint joinPoint) throws Exception {
        return (T) joinPoint.getTarget();
    }

    /**
     * An out-of-range index returns null, and a negative index or null array throws inside the try
     * and also yields null. The cast is unchecked because of erasure, so a wrong element type
     * fails at the caller, not here.
     */
    protected <T> T obtainParameter(Object[] array, int index) {
        try {
            return array.length > index ? (T) array[index] : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected <T> T obtainParameter(List<Object> array, int index) {
        try {
            return array.size() > index ? (T) array.get(index) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Context getContext() {
        return getApplicationContext().getApplicationContext();
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    private Context getApplicationContext() {
        try {
            // Reflection on the platform's ActivityThread gets the current Application. Any
            // exception falls back to the context held by BoxClientConfig.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            return (Application) activityThread.getMethod("getApplication").invoke(thread);
        } catch (Exception e) {
            return BoxClientConfig.getInstance().getAppContext();
        }

    }
}
