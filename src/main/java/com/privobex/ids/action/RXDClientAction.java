/*
 * Routes an action to its executor. Initializers fill a static map from action class to executor
 * class, and start then instantiates the mapped executor and runs the action through it.
 */
package com.privobex.ids.action;

import java.util.HashMap;
import java.util.Map;

public final class RXDClientAction {
    /**
     * Keys are exact runtime classes, so a subclass of a registered action does not match its
     * parent's entry.
     */
    private static Map<Class<? extends RXDAction>, Class<? extends RXDActionExecutor>> mActionMaps = new HashMap<>();

    public static void register(RXDActionInitializer initializer) {
        if (initializer != null) {
            initializer.init(mActionMaps);
        }
    }

    public static Class<? extends RXDActionExecutor> get(Class<? extends RXDAction> action) {
        return mActionMaps.containsKey(action) ? mActionMaps.get(action) : null;
    }

    public static void start(final IRXDAction action) {
        if (action instanceof RXDAction) {
            Class<? extends RXDActionExecutor> executorClazz = get(((RXDAction) action).getClass());
            try {
                // For an unregistered action class, executorClazz is null and this throws
                // NullPointerException. That exception, like a failing newInstance or execute,
                // goes to the action's callback.
                RXDActionExecutor executor = executorClazz.newInstance();
                executor.execute((RXDAction) action);
            } catch (Exception e) {
                action.getCallback().onCall(e);
            }
        } else {
            action.getCallback().onCall(false);
        }
    }

}
