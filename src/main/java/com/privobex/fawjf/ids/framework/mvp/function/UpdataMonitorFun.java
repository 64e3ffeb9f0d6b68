/*
 * Decides whether an update-monitor cancel or skip event should end the remote session. When the
 * event marks a forced update and an activity is attached, the code calls onExitRemote on that
 * activity and returns true. Both UpdataCancelSkipImpl methods accept either one argument (a
 * marker string) or two (an update listener and its update info). They return false when nothing
 * was handled.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.evvania.update.UpdateInfo;
import com.evvania.update.listener.DefaultUpdateListener;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.privobex.ids.service.UpdataMonitor;

public interface UpdataMonitorFun {

    /**
     * Returns true only when the argument equals the string "isForce" and activity is non-null;
     * any other object, including null, yields false and calls nothing.
     */
    static boolean otherHandlerLogic(Object updateInfo, BaseRemoteActivity activity) {
        if ("isForce".equals(updateInfo)) {
            if (activity != null) {
                activity.onExitRemote();
                return true;
            }
        }
        return false;
    }

    static boolean execute(DefaultUpdateListener listener, UpdateInfo updateInfo, BaseRemoteActivity activity) {
        // A forced update is detected if either the listener's options or the update info says so.
        // For example, with null options and updateInfo.isForceUpdate() returning true, the
        // activity still exits.
        if ((listener.getUpdateOptions() != null && listener.getUpdateOptions().shouldForceUpdate())
                || (updateInfo != null && updateInfo.isForceUpdate())) {
            if (activity != null) {
                activity.onExitRemote();
                return true;
            }
        }
        return false;
    }


    class UpdataCancelSkipImpl implements UpdataMonitor.UpgradeCancelListener, UpdataMonitor.UpgradeSkipListener {

        /**
         * Must be set before cancel or skip is called; while it is null, both methods can only
         * return false.
         */
        public BaseRemoteActivity ac;

        // string 字符串，当前用于判断是否强制下载
        // listener DefaultUpdateListener 监听器
        // updateInfo updateInfo 升级信息类
        @Override
        public boolean cancel(Object... objects) {
            boolean result = false;
            if (objects != null) {
                if (objects.length == 1) {
                    result = UpdataMonitorFun.otherHandlerLogic(objects[0], ac);
                }
                // Runs only when the one-argument branch did not handle the call, so lengths 0, 1
                // with a non-matching marker, or 3 and above end in false. The two arguments are
                // cast without checks, so they must be a DefaultUpdateListener followed by an
                // UpdateInfo.
                if (!result && objects.length == 2) {
                    result = UpdataMonitorFun.execute((DefaultUpdateListener) objects[0], (UpdateInfo) objects[1], ac);
                }
            }
            return result;
        }

        /**
         * Uses the same dispatch as cancel, so skipping a forced update also exits the remote
         * activity.
         */
        @Override
        public boolean skip(Object... objects) {
            boolean result = false;
            if (objects != null) {
                if (objects.length == 1) {
                    result = UpdataMonitorFun.otherHandlerLogic(objects[0], ac);
                }
                if (!result && objects.length == 2) {
                    result = UpdataMonitorFun.execute((DefaultUpdateListener) objects[0], (UpdateInfo) objects[1], ac);
                }
            }
            return result;
        }

    }

}
