/*
 * Feeds activity lifecycle events into the ActivityStackManager singleton: creation adds the
 * activity, resuming marks it current and destruction removes it. The other callbacks do nothing.
 */
package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityStackManager up to date with the activities' lifecycle.
 */
public class ActivityStackLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, so the current activity follows whichever one came to the front
        // last.
        ActivityStackManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Also clears the current activity when it is the one destroyed.
        ActivityStackManager.getInstance().removeActivity(activity);
    }
}
