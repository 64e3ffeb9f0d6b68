/*
 * Base fragment that gives subclasses a request-callback adapter bound to the hosting activity.
 * Its session-expiry handler signs an auto-login user out, stops background location tracking and
 * sends the app to the login screen.
 */
package com.welvivik.fax.station;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.BackgroundService;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.dralafen.LocalStorage;
import com.sytevel.model.OuthelpPosInfo;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment的基类
 */

public abstract class AppBaseFragment extends Fragment {

    private static final String TAG = "AppBaseFragment";

    /**
     * An inner (non-static) class, so each callback can call the enclosing fragment's
     * getActivity(). Subclasses must implement only onSuccess.
     */
    public abstract class AbstractRequestCallback<T> implements RequestCallback<T> {

        /**
         * Failures are ignored unless a subclass overrides this.
         */
        @Override
        public void onFail(int code, String msg) {

        }

        @Override
        public abstract void onSuccess(ApiResponse<T> response);

        @Override
        public void onCookieExpired() {

            // Nothing is done once the fragment is detached; getIsAuto() is dereferenced
            // without a check. Only auto-login accounts are signed out, and
            // the flag is cleared so a repeat expiry does nothing.
            if (getActivity() == null) {
                return;
            }
            UserInfo userInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
            if (userInfo.getIsAuto().equals("true")) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "该账号已在其他设备登录，请重新登录");
                LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
                MobclickAgent.onProfileSignOff();
                userInfo.setIsAuto("false");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + userInfo);
                // Background teardown runs only while BackgroundService is running. It stops
                // location updates, deletes the work order keyed by the stored woCode, and then
                // stops the service.
                if (SystemUtils.isServiceRunning(getActivity(), BackgroundService.class.getName())) {
                    new OutHelpPositionManagerImpl().stopLocationService(getActivity());
                    OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                    outhelpPosInfo.setWoCode(new LocalStorage(getActivity()).getString("woCode"));
                    new OutHelpPositionManagerImpl().delWorkOrder(getActivity(), outhelpPosInfo);
                    new OutHelpPositionManagerImpl().stopService(getActivity());

                    // Resets the key_in_foreground flag after the background service has been told
                    // to stop.
                    new LocalStorage(getContext()).putBoolean("key_in_foreground", false);
                }
                ((MyApplication) getActivity().getApplication()).setUserInfo(userInfo.getAccountId(), userInfo);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // pressing Back from the login screen cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishes the host activity as well, in case it is still running after the task
                // is cleared.
                getActivity().finish();
            }

        }
    }
}
