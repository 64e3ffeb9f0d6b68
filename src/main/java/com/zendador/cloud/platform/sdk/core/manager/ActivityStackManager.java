/*
 * Tracks live activities in creation order, plus a weak reference to the last resumed one, with
 * each state-changing method synchronized on the singleton. The lifecycle callbacks add, mark and
 * remove activities. getCurrentActivity falls back to the newest tracked activity when the weak
 * reference is unset or cleared, and finishAllActivity finishes and forgets them all.
 */
package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities that are alive, oldest first, and the one last resumed; filled by an
 * ActivityStackLifecycleCallbacksImpl registered on the application.
 */
public class ActivityStackManager {

    /**
     * Strong references: an activity stays here until removeActivity or finishAllActivity drops
     * it, and addActivity refuses duplicates and null.
     */
    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, with class
     * initialisation making that thread-safe.
     */
    private static class Inner {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public void register(Application application, ActivityStackLifecycleCallbacksImpl callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    public synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The activity last resumed, else the newest alive one; null when there is none.
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null && !activities.isEmpty()) {
            activity = activities.get(activities.size() - 1);
        }
        return activity;
    }

    public synchronized void finishAllActivity() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            // Every activity is removed, including ones already finishing, which are not finished
            // a second time.
            iterator.remove();
        }
        currentActivity = null;
    }
}
