/*
 * Tracks the app's own activities, those extending BaseActivity, BaseCompatActivity or
 * BaseSdkActivity, in a stack as lifecycle callbacks fire, and remembers the last resumed
 * activity. A FinishActivityEvent registered in the constructor triggers finishSdk. finishSdk sets
 * isFinishSdk, finishes each stacked activity and clears the stack, then after 300 ms finishes the
 * top activity and clears the flag. While the flag is set, newly started activities are finished
 * instead of tracked, and removals are skipped. finishAllActivity, killProcess and exit each build
 * on the previous step, ending in the shared ActivityStackManager and a process kill.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackLifecycleCallbacksImpl;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseCompatActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseSdkActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.WatermarkManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

import java.util.Stack;

public class DefaultActivityStackLifecycleCallbacksImpl extends ActivityStackLifecycleCallbacksImpl implements
        Application.ActivityLifecycleCallbacks {


    /**
     * Main-looper handler created lazily by getHandler; code that reads this field directly must
     * call getHandler first.
     */
    protected Handler handler;

    /**
     * Set on every resume and never cleared on destroy, which is why getTopActivity filters out
     * finishing activities.
     */
    public Activity topActivity;


    /**
     * True only while finishSdk's teardown and its delayed follow-up are pending; it gates
     * tracking, removal and start handling.
     */
    private volatile boolean isFinishSdk = false;

    /**
     * Oldest activity at the bottom; holds each tracked activity at most once, because of the
     * remove-then-push in onActivityStarted.
     */
    public final Stack<Activity> STACK = new Stack<>();

    private final WatermarkManager mWatermarkManager = WatermarkManager.create()
            .addRule(BaseActivity.class)
            .addRule(DefaultHomePageActivity.class);



    public DefaultActivityStackLifecycleCallbacksImpl() {
        super();

        FinishActivityEvent event = FinishActivityEvent.create();
        // The registration is dropped first, then re-added with a handler that calls finishSdk
        // whatever the event carries.
        event.unregister(this);
        event.register(this, event1 ->{
            finishSdk();
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // During teardown, an activity that starts is finished at once rather than pushed, so
        // nothing reappears while the stack is being emptied.
        if(isFinishSdk){
            finishSdkActivity(activity);
        }
        else if(activity instanceof BaseCompatActivity
                ||activity instanceof BaseActivity
                ||activity instanceof BaseSdkActivity){
            // Removing before pushing moves a restarted activity to the top instead of storing it
            // twice.
            remove(activity);
            try{
                STACK.push(activity);
            }catch (Exception ignored){}
        }
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // While tearing down, finishSdk clears the stack itself, so destroy callbacks leave it
        // alone.
        if(isFinishSdk == false){
            if(activity instanceof BaseActivity
                    ||activity instanceof BaseCompatActivity
                    ||activity instanceof BaseSdkActivity){
                remove(activity);
            }
        }
        super.onActivityDestroyed(activity);
    }

    public Handler getHandler() {
        if(handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    protected void remove(Activity activity){
        // Ignored during teardown, so removeActivity calls made inside finishSdk's loop cannot
        // modify STACK while it is being iterated.
        if(activity != null && isFinishSdk == false){
            try {
                STACK.remove(activity);
            }catch (Exception ignored){}

        }
    }

    protected void finishSdk(){
        // Unlocked fast path; the flag is checked again under the lock so only one caller runs the
        // teardown loop.
        if(this.isFinishSdk) return;
        synchronized (this){
            if(this.isFinishSdk == false){
                this.isFinishSdk = true;
                // Iterates from the bottom of the stack, the oldest activity first.
                for (Activity activity: STACK){
                    if(activity == null)
                        continue;
                    if(activity.isFinishing() == false){
                        // Only the three base types report success and are dropped from
                        // ActivityStackManager; activities that are already finishing are dropped
                        // directly.
                        if(finishSdkActivity(activity) == true){
                            removeActivity(activity);
                        }
                    } else {
                        removeActivity(activity);
                    }
                }
                STACK.clear();
            }
        }


        // finish the current top activity after a short delay, then allow tracking again
        getHandler().postDelayed(()->{
            // A null or untracked topActivity makes finishSdkActivity return false and do nothing;
            // clearing the flag afterwards resumes normal tracking.
            finishSdkActivity(topActivity);
            isFinishSdk = false;
        }, 300);
    }

    /**
     * Removes the activity from the local stack, which is skipped during teardown, and from the
     * shared manager, swallowing any exception.
     */
    public void removeActivity(Activity activity) {
        remove(activity);
        if(activity != null){
            try {
                ActivityStackManager.getInstance().removeActivity(activity);
            }catch (Exception ignored){}
        }
    }

    /**
     * Returns true for any of the three base types even when isNeedFinishEvent is false and
     * nothing is finished; null or other types return false.
     */
    public boolean finishSdkActivity(Activity activity){
        synchronized (this) {
            if (activity instanceof BaseCompatActivity) {
                BaseCompatActivity act = (BaseCompatActivity) activity;
                if (act.isNeedFinishEvent())
                    act.superFinish();
                return true;
            } else if (activity instanceof BaseSdkActivity) {
                BaseSdkActivity act = (BaseSdkActivity) activity;
                if (act.isNeedFinishEvent())
                    act.superFinish();
                return true;
            } else if (activity instanceof BaseActivity) {
                BaseActivity act = (BaseActivity) activity;
                if (act.isNeedFinishEvent())
                    act.animFinish();
                return true;
            }
            return false;
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // The local teardown runs before the shared manager finishes whatever it still holds.
        finishSdk();
        try {
            ActivityStackManager.getInstance().finishAllActivity();
        }catch (Exception ignored){}
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void killProcess() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 退出应用程序
     */
    public void exit(Context context) {
        Context appContext = CommonUtils.getAppContext(context);
        // Without an application context the home screen is not launched, but the process is still
        // killed.
        if(appContext != null){
            // Launches the home screen in a new task before the process is killed.
            Intent intent = new Intent(Intent.ACTION_MAIN );
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
        killProcess();
    }

    public Activity getTopActivity() {
        // Returns null when nothing has resumed yet or the last resumed activity is finishing.
        if(topActivity != null && topActivity.isFinishing() == false)
            return topActivity;
        return null;
    }
}
