/*
 * Provides the SDK entry point: a singleton whose methods build initialization, login and logout
 * requests, and a static startAction that gates every action through a shared time check and lock
 * before running it on a background AsyncTask. The static initializer registers fifteen action
 * classes, each paired with an executor class, with com.privobex.ids.RXDClient. startAction
 * replaces the action's callback with a wrapper that forwards the result and then releases the
 * lock. The next action can start only after the running one reports back and more than one second
 * has passed since the last start.
 */
package com.privobex.fawjf.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.fawjf.sdk.action.RXDInitializeAction;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.action.RXDKnowledgeHomeAction;
import com.privobex.fawjf.sdk.action.RXDKnowledgeHomeExecutor;
import com.privobex.fawjf.sdk.action.RXDLoginAction;
import com.privobex.fawjf.sdk.action.RXDLoginExecutor;
import com.privobex.fawjf.sdk.action.RXDLogoutAction;
import com.privobex.fawjf.sdk.action.RXDLogoutExecutor;
import com.privobex.fawjf.sdk.action.driver.RXDDetectionHistoryAction;
import com.privobex.fawjf.sdk.action.driver.RXDDetectionHistoryExecutor;
import com.privobex.fawjf.sdk.action.driver.RXDDrivingAcademyAction;
import com.privobex.fawjf.sdk.action.driver.RXDDrivingAcademyExecutor;
import com.privobex.fawjf.sdk.action.driver.RXDFaultWarningAction;
import com.privobex.fawjf.sdk.action.driver.RXDFaultWarningExecutor;
import com.privobex.fawjf.sdk.action.driver.RXDVehicleCheckAction;
import com.privobex.fawjf.sdk.action.driver.RXDVehicleCheckExecutor;
import com.privobex.fawjf.sdk.action.expert.RXDDetectionHistoryReplayAction;
import com.privobex.fawjf.sdk.action.expert.RXDDetectionHistoryReplayExecutor;
import com.privobex.fawjf.sdk.action.expert.RXDRemoteDetectionHistoryAction;
import com.privobex.fawjf.sdk.action.expert.RXDRemoteDetectionHistoryExecutor;
import com.privobex.fawjf.sdk.action.expert.RXDRewriteHistoryQueryAction;
import com.privobex.fawjf.sdk.action.expert.RXDRewriteHistoryQueryExecutor;
import com.privobex.fawjf.sdk.action.technician.RXDAdvanceDetectionAction;
import com.privobex.fawjf.sdk.action.technician.RXDAdvanceDetectionExecutor;
import com.privobex.fawjf.sdk.action.technician.RXDDetectionReportAction;
import com.privobex.fawjf.sdk.action.technician.RXDDetectionReportExecutor;
import com.privobex.fawjf.sdk.action.technician.RXDRemoteRequestAction;
import com.privobex.fawjf.sdk.action.technician.RXDRemoteRequestExecutor;
import com.privobex.fawjf.sdk.action.technician.RXDVehicleDetectionAction;
import com.privobex.fawjf.sdk.action.technician.RXDVehicleDetectionExecutor;
import com.privobex.fawjf.sdk.domain.RXDLoginParams;
import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.configuration.UserType;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class RXDClient {

    /**
     * Holds the instance, lock and last start time as statics, created when the holder is first
     * used; the lock and timestamp are shared by every startAction call in the process.
     */
    private static class SingletonHolder {
        private static final RXDClient INSTANCE = new RXDClient();
        private static final Lock LOCK = new ReentrantLock();
        private static long lastTime;
    }

    public static RXDClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts the action in the background, or, if it is refused, reports false to its forwarded
     * callback. appId is saved only when the action is accepted.
     */
    public static void startAction(String appId, IRXDAction action) {
        com.privobex.ids.action.callback.Callback<Object> baseCallback = null;
        // A BaseAction has its tips message cleared and its forwarded callback taken from
        // getSuperCallback; other actions forward getCallback. This must happen before setCallback
        // below replaces the callback.
        if (action instanceof BaseAction) {
            BaseAction baseAction = (BaseAction) action;
            baseAction.setTipsMsg(null);
            baseCallback = baseAction.getSuperCallback();
        } else {
            baseCallback = action.getCallback();
        }
        // Throttle to one action per second and only one running at a time
        boolean isRun = System.currentTimeMillis() - SingletonHolder.lastTime > 1000 && SingletonHolder.LOCK.tryLock();
        // Because of &&, tryLock is tried only once more than 1000 ms have passed, so a throttled
        // call never takes the lock. E.g. with the last start at t=5000, a call at 5800 is
        // refused, and one at 6200 runs only if no earlier action still holds the lock.
        if (isRun) {
            // Updated only for accepted starts, so refused calls do not extend the one-second
            // window.
            SingletonHolder.lastTime = System.currentTimeMillis();
            final com.privobex.ids.action.callback.Callback<Object> finalBaseCallback = baseCallback;
            // The wrapper forwards first and then releases the lock; an action that never calls
            // its callback keeps the lock held, and every later startAction is refused.
            action.setCallback((Callback<Object>) object -> {
                if (finalBaseCallback != null) finalBaseCallback.onCall(object);
                // Any exception from unlock is swallowed so that it does not reach the code that
                // invoked the callback.
                try {
                    SingletonHolder.LOCK.unlock();
                } catch (Exception e) {
                }
            });
            RXDClientSettings.setAppId(action.getContext(), appId);
            // From Honeycomb on, plain execute runs tasks one after another, so the thread pool
            // executor is named explicitly; older versions already run execute on a pool.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new StartActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
            } else {
                new StartActionTask().execute(action);
            }
            return;
        }
        // Refused: the action is not run, its callback is not replaced, and the forwarded callback
        // gets false.
        if (baseCallback != null) baseCallback.onCall(false);
    }


    private RXDClient() {
    }

    /**
     * Callback must be non-null. When already registered it gets true at once. Otherwise it gets
     * true once automatic init has registered the app, or the error toast's result when init or
     * registration failed.
     */
    public void init(Context context, String appId,
                     Callback<Object> callback) {
        // The app id is stored even when the app is already registered.
        RXDClientSettings.setAppId(context, appId);
        if (!com.privobex.ids.RXDClient.getInstance().isRegistered())
            RXDInitializeExecutor.autoInit(context, object -> {
                // A Boolean true alone is not enough; isRegistered is checked again after autoInit
                // reports back.
                if (object instanceof Boolean && (Boolean) object
                        && com.privobex.ids.RXDClient.getInstance().isRegistered()) {
                    callback.onCall(object);
                } else {
                    callback.onCall(CommonUtils.get()
                            .errorToast(context, R.string.sdk_not_register));
                }
            });
        else callback.onCall(true);
    }

    /**
     * Same as the overload below with isToast false, so no progress is shown.
     */
    public void login(Context context, String appId, RXDLoginParams loginParams, Callback<Object> callback) {
        login(context, appId, loginParams, false, callback);
    }

    /**
     * loginParams must be non-null. The login goes through startAction, so within a second of
     * another start, or while another action runs, the callback gets false instead.
     */
    public void login(Context context, String appId, RXDLoginParams loginParams, boolean isToast, Callback<Object> callback) {
        RXDLoginAction action = new RXDLoginAction(context, callback);
        action.setUserId(loginParams.getUserName());
        action.setPassword(loginParams.getPassword());
        action.setUserType(loginParams.getUserType());
        action.setNeedShowProgress(isToast);
        startAction(appId, action);
    }

    public void logout(Context context, String appId, Callback<Object> callback) {
        // When not logged in, no action is started and a non-null callback gets false at once.
        if (!SdkDataHelper.get().isLogin()) {
            if (callback != null) callback.onCall(false);
            return;
        }
        RXDLogoutAction action = new RXDLogoutAction(context, callback);
        action.setNeedShowProgress(false);
        startAction(appId, action);
    }

    /**
     * Only EXPERT's ordinal selects EXPERT; any other number, including out-of-range ones, falls
     * back to TECHNICIAN.
     */
    public void changeUserType(int type) {
        UserType userType = type == UserType.EXPERT.ordinal()
                ? UserType.EXPERT : UserType.TECHNICIAN;
        changeUserType(userType);
    }

    public void changeUserType(UserType userType) {
        CommonUtils.changeUserType(userType, true);
    }


    public enum ActionScene {

        UNKNOWN,
        TECHNICIAN,
        EXPERT,
        DRIVER;

        public interface Value {
            String TECHNICIAN = "TECHNICIAN";
            String EXPERT = "EXPERT";
            String DRIVER = "DRIVER";
        }

        /**
         * Case-insensitive match on the Value strings; null or any unmatched text gives UNKNOWN,
         * e.g. "expert" gives EXPERT and "admin" gives UNKNOWN.
         */
        public static ActionScene parseScene(String scene) {
            if (Value.TECHNICIAN.equalsIgnoreCase(scene))
                return TECHNICIAN;
            if (Value.EXPERT.equalsIgnoreCase(scene))
                return EXPERT;
            if (Value.DRIVER.equalsIgnoreCase(scene))
                return DRIVER;
            return UNKNOWN;
        }

    }

    static {
        // Runs once when this class is initialized, before getInstance or startAction can be used,
        // so the fifteen pairs are registered before any action is started through this class.
        com.privobex.ids.RXDClient
                .registerAction(actionCollector -> {
                    actionCollector.put(RXDAdvanceDetectionAction.class,
                            RXDAdvanceDetectionExecutor.class);
                    actionCollector.put(RXDDetectionHistoryAction.class,
                            RXDDetectionHistoryExecutor.class);
                    actionCollector.put(RXDDetectionHistoryReplayAction.class,
                            RXDDetectionHistoryReplayExecutor.class);
                    actionCollector.put(RXDDetectionReportAction.class,
                            RXDDetectionReportExecutor.class);
                    actionCollector.put(RXDDrivingAcademyAction.class,
                            RXDDrivingAcademyExecutor.class);
                    actionCollector.put(RXDKnowledgeHomeAction.class,
                            RXDKnowledgeHomeExecutor.class);
                    actionCollector.put(RXDFaultWarningAction.class,
                            RXDFaultWarningExecutor.class);
                    actionCollector.put(RXDInitializeAction.class,
                            RXDInitializeExecutor.class);
                    actionCollector.put(RXDLoginAction.class,
                            RXDLoginExecutor.class);
                    actionCollector.put(RXDLogoutAction.class,
                            RXDLogoutExecutor.class);
                    actionCollector.put(RXDRemoteDetectionHistoryAction.class,
                            RXDRemoteDetectionHistoryExecutor.class);
                    actionCollector.put(RXDRemoteRequestAction.class,
                            RXDRemoteRequestExecutor.class);
                    actionCollector.put(RXDRewriteHistoryQueryAction.class,
                            RXDRewriteHistoryQueryExecutor.class);
                    actionCollector.put(RXDVehicleCheckAction.class,
                            RXDVehicleCheckExecutor.class);
                    actionCollector.put(RXDVehicleDetectionAction.class,
                            RXDVehicleDetectionExecutor.class);
                });
    }

}
