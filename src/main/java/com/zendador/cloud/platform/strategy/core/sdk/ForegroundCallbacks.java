/*
 * Adds a process-wide singleton that reports foreground and background changes to listeners. A
 * resume marks the app foreground and notifies onForeground only on the background-to-foreground
 * edge. A pause schedules checkPaused on the main handler after CHECK_DELAY ms; if no resume
 * cancels it, the app is marked background and listeners get onBackground. Separately, the start
 * and stop counters feed isAppVisible. One of the init or get methods that take an Application or
 * Context must run before the no-argument get works.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 判断应用是否前后台切换的辅助类
 */
public class ForegroundCallbacks extends DefaultActivityStackLifecycleCallbacksImpl {

    public static final String TAG = "ActivityLifecycle";
    public static final long CHECK_DELAY = 500;

    private static ForegroundCallbacks INSTANCE;

    private volatile boolean foreground = false;
    private volatile boolean paused = true;
    /**
     * Counts of started and stopped activities; finishAllActivity resets both to -1.
     */
    private volatile long start;
    private volatile long stop;
    /**
     * Stops still due from activities that were started when finishAllActivity() reset the counters.
     */
    private volatile long pendingStops;
    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners during notification without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Runs CHECK_DELAY ms after a pause and acts only if no resume has happened since, so moving
     * between activities raises no background event. A listener that throws is logged and the rest
     * are still notified.
     */
    private final Runnable checkPaused = () -> {
        if (foreground && paused) {
            foreground = false;
            for (Listener l : listeners) {
                try {
                    l.onBackground();
                } catch (Exception e) {
                    Log.i(TAG, "onBackground() threw exception: " + e.getLocalizedMessage(), e);
                }
            }
        }
    };

    protected ForegroundCallbacks() {}

    public static ForegroundCallbacks init(Application application) {
        if (INSTANCE == null) {
            synchronized (ForegroundCallbacks.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForegroundCallbacks();
                    // Registration with the shared manager happens once, inside the double-checked
                    // lock.
                    ActivityStackManager.getInstance().register(application, INSTANCE);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Just an alias for "init".
     */
    public static ForegroundCallbacks get(Application application) {
        return init(application);
    }

    public static ForegroundCallbacks get(Context ctx) {
        Context appContext;
        if(ctx == null){
            appContext = BoxClientConfig.getInstance().getAppContext();
        }else{
            appContext = ctx.getApplicationContext();
        }

        // Assumes the application context is an Application; with no context at all, get() throws
        // unless init ran earlier.
        if(appContext != null){
            return init((Application) appContext);
        }

        return get();
    }

    public static ForegroundCallbacks get() {
        if (INSTANCE == null)
            throw new IllegalStateException("Foreground is not initialised - invoke at " +
                    "least once with parameterised init/get");
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isAppVisible() {
        // For example, two starts and one stop give 2 > 1, so the app is visible; equal counts
        // mean it is not.
        return start > stop;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        start++;
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels any pending background check so the resume is not followed by a false background
        // event.
        getHandler().removeCallbacks(checkPaused);
        boolean wasBackground = !foreground;
        foreground = true;
        paused = false;
        super.onActivityResumed(activity);
        if (wasBackground && listeners.size() > 0) {
            for (Listener l : listeners) {
                try {
                    l.onForeground();
                } catch (Exception exc) {
                    Log.i(TAG, "onForeground() threw exception: " + exc.getLocalizedMessage(), exc);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        getHandler().removeCallbacks(checkPaused);
        super.onActivityPaused(activity);
        // The field is non-null here because getHandler() on the line above created it if needed.
        handler.postDelayed(checkPaused, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops owed by activities started before a reset are absorbed, so stop does not overtake
        // the new start count.
        if (pendingStops > 0) {
            pendingStops--;
        } else {
            stop++;
        }
        super.onActivityStopped(activity);
    }

    @Override
    public void finishAllActivity() {
        super.finishAllActivity();
        foreground = false;
        // Example: start 3 and stop 1 add 2 to pendingStops and both counters become -1. The next
        // two stops only decrement pendingStops, and the next start makes 0 > -1, so the app is
        // visible. foreground is cleared without notifying listeners.
        pendingStops += Math.max(0, start - stop);
        start = -1;
        stop= -1;
    }

    /**
     * onForeground runs from the resume callback and onBackground from the main-looper handler.
     */
    public interface Listener {
        void onBackground();
        void onForeground();
    }
}
