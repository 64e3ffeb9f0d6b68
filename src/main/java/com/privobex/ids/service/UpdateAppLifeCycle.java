/*
 * Holds a single process-wide instance that keeps the application and a weak reference to its
 * foreground activity-stack callbacks, so other code can ask for the current top activity. regist
 * must be called before getTopActivity or getApp return anything but null.
 */
package com.privobex.ids.service;

import android.app.Activity;
import android.app.Application;

import com.zendador.cloud.platform.strategy.core.sdk.DefaultActivityStackLifecycleCallbacksImpl;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;

import java.lang.ref.WeakReference;

public class UpdateAppLifeCycle {
    private static final UpdateAppLifeCycle INSTANCE = new UpdateAppLifeCycle();
    private boolean isRegist = false;
    private WeakReference<DefaultActivityStackLifecycleCallbacksImpl> appLifeCycleWeakReference;

    private Application mApp;

    private UpdateAppLifeCycle() {

    }

    public static UpdateAppLifeCycle get(){
        return INSTANCE;
    }

    /**
     * Only the first call takes effect; later calls, even with another application, are ignored.
     */
    public void regist(Application application){
        if(!isRegist){
            isRegist = true;
            ForegroundCallbacks  appLifeCycle = ForegroundCallbacks.get(application);
            appLifeCycleWeakReference = new WeakReference<>(appLifeCycle);
            mApp = application;
        }
    }

    /**
     * Returns null before regist, or once the callbacks object has been collected.
     */
    public Activity getTopActivity(){

        DefaultActivityStackLifecycleCallbacksImpl callbacks =
                appLifeCycleWeakReference != null ? appLifeCycleWeakReference.get() : null;
        if(callbacks != null){
            return callbacks.topActivity;
        }

        return null;
    }

    public Application getApp() {
        return mApp;
    }

}
