/*
 * Controls the device's Wi-Fi hotspot through framework methods reached by reflection on
 * WifiManager and ConnectivityManager, choosing a path by SDK level. Turning on first disables
 * Wi-Fi, may call setWifiApEnabled, and then registers a WifiHotspotStateReceiver. That receiver
 * relays AP state broadcasts to the listener kept in mWifiApStateListener and unregisters itself
 * once Enabled arrives. Turning off uses stopTethering from API 26 and setWifiApEnabled below
 * that. Configuration helpers read and write the stored AP configuration, and openHotSpotUI walks
 * a static list of settings activities using a cursor shared across calls.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * 热点管理类
 */
public class HotSpotManager {

    public static final String TAG = "HotSpotManager";

    public final static int REQUEST_CODE_HOTSPOT_SETTING = 3;
    public final static int REQUEST_CODE_OPEN_HOTSPOT = 4;

    /**
     * Tethering type passed to the reflected startTethering and stopTethering calls.
     */
    public static final int TETHERING_WIFI = 0;
    /**
     * The result code that the startTethering ResultReceiver treats as success; any other code
     * counts as failure.
     */
    public static final int TETHER_ERROR_NO_ERROR = 0;

    private Context mContext;
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * Built once by getStateReceiver and reused, so every registration and the self-unregister act
     * on the same instance.
     */
    private WifiHotspotStateReceiver mStateReceiver;
    /**
     * Replaced by each turn-on or configuration call and read later by the receiver and by the
     * error paths.
     */
    private WifiApStateListener mWifiApStateListener;
    private Lock mLock;
    private Condition mCondition;

    public HotSpotManager(Context context) {
        this.mContext = context;
    }

    public WifiManager getWifiManager() {
        // Looked up once through the application context and cached; this returns null only when
        // no context was given.
        if (mContext != null && mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    public ConnectivityManager getConnectivityManager() {
        if (mContext != null && mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    public WifiHotspotStateReceiver getStateReceiver() {
        if (mStateReceiver == null) {
            mStateReceiver = new WifiHotspotStateReceiver();
        }
        return mStateReceiver;
    }

    /**
     * getMethod finds only public methods, inherited ones included. A null target is raised as
     * NoSuchMethodException, so callers handle it together with the other lookup failures.
     */
    public static Method getTargetMethod(Object target, final String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        if (target == null) {
            throw new NoSuchMethodException("getTargetMethod class is null");
        }

        Method method = target.getClass().getMethod(methodName, parameterTypes);
        method.setAccessible(true);

        return method;
    }

    public static Field getTargetField(Object target, final String fieldName) throws NoSuchFieldException {
        if (target == null) {
            throw new NoSuchFieldException("getTargetField class is null");
        }

        // getDeclaredField searches only the object's runtime class, not its superclasses.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);

        return field;
    }

    /**
     * 创建使用 WPA2_PSK 加密的热点配置
     */
    public static WifiConfiguration createHotSpotConfiguration(String SSID, String password) {

        // Builds a new configuration from scratch, whereas getDefaultHotSpotConfiguration starts
        // from the stored one.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = SSID;
        config.preSharedKey = password;
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        int type = KeyManagement.WPA2_PSK;
        // The key management index is found by name: the loop looks for the entry in the
        // platform's KeyMgmt.strings that equals "WPA2_PSK". If that name sits at index 4, type is
        // 4; if no entry matches, type keeps the local value 4.
        for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i++) {
            if (WifiConfiguration.KeyMgmt.strings[i].equals(KeyManagement.strings[KeyManagement.WPA2_PSK])) {
                type = i;
                break;
            }
        }

        config.allowedKeyManagement.set(type);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

        return config;
    }

    private void closeWifi() {
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, "closeWifi");

        WifiManager wifiManager = getWifiManager();
        // Wi-Fi is switched off only when it is currently enabled; a null manager makes this a
        // no-op.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 依次尝试跳转到可能是系统热点设置的界面，全部失败时交给 NotFoundHandler 处理。
     */
    public static List<String> SystemWirelessSettingList = new ArrayList<String>(){
        {
            this.add("com.android.settings.Settings$TetherSettingsActivity");
            this.add("com.android.settings.Settings$WirelessSettingsActivity");
            this.add("com.android.settings.TetherSettings");
            this.add("com.android.settings.HWSettings");
        }
    };

    /**
     * Shared static cursor into SystemWirelessSettingList. It advances on each failed launch and
     * is not reset here, so a later call starts from the last index reached. Once every entry has
     * failed, get throws, the catch moves count past the size, and the call goes straight to
     * notFoundHandler.
     */
    public static int count = 0;
    public static void openHotSpotUI(Activity activity, int requestCode, final NotFoundHandler notFoundHandler) {
        try {
            Intent intent = new Intent("android.intent.category.HOME");

            String className = SystemWirelessSettingList.get(count);
            intent.setComponent(new ComponentName("com.android.settings", className));

            // Any exception from the lookup or the launch moves on to the next class name by
            // recursion, and the list size bounds the depth.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            if ((++count) < SystemWirelessSettingList.size()) {
                openHotSpotUI(activity, requestCode, notFoundHandler);
            } else {
                notFoundHandler.handle(requestCode);
            }
        }
    }

    public interface NotFoundHandler {
        void handle(int requestCode);
    }

    /**
     * Never returns null: a reflection failure is logged and an empty WifiConfiguration is used
     * instead.
     */
    public WifiConfiguration getDefaultHotSpotConfiguration() {
        WifiConfiguration config = null;
        try {
            config = HotSpotManager.getWifiAPInfo(getWifiManager());
        } catch (Exception e) {
            Log.e(TAG, "getWifiApConfiguration", e);
        }

        if (null == config) {
            config = new WifiConfiguration();
        }

        return config;
    }

    public WifiConfiguration getDefaultHotSpotConfiguration(String SSID, String password) {
        WifiConfiguration config = getDefaultHotSpotConfiguration();

        // Same name lookup as in createHotSpotConfiguration.
        int type = KeyManagement.WPA2_PSK;
        for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i++) {
            if (WifiConfiguration.KeyMgmt.strings[i].equals(KeyManagement.strings[KeyManagement.WPA2_PSK])) {
                type = i;
                break;
            }
        }

        // When the bit at index type in allowedAuthAlgorithms is clear, key management is reset so
        // that only that index is set; otherwise the stored key management stays. SSID and
        // password always replace the stored values.
        if (!config.allowedAuthAlgorithms.get(type)) {
            config.allowedKeyManagement.clear();
            config.allowedKeyManagement.set(type);
        }
        config.SSID = SSID;
        config.preSharedKey = password;

        return config;
    }

    /**
     * True from API 25 upward, while isNeedOpenHotSpotSettingsUI starts at API 26, so on API 25
     * only this one is true.
     */
    public boolean isNeedOpenHotSpotUI() {
        // Android 版本
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public boolean isNeedOpenHotSpotSettingsUI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 设置Wifi热点名称和密码
     *
     * @param ssid     AP的名字
     * @param password AP密码
     */
    public void setWifiApConfiguration(String ssid, String password, WifiApStateListener stateCallback) {
        // Acts only on API 25 and below. On newer versions nothing happens, and the listener is
        // not stored either.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("setWifiApConfiguration(SSID=%s, preSharedKey=%s)", ssid, "******"));

            mWifiApStateListener = stateCallback;
            WifiConfiguration wifiConfiguration = getDefaultHotSpotConfiguration(ssid, password);
            WifiManager wifiManager = getWifiManager();

            try {
                // A failed write reports to the listener and returns, so the read-back below runs
                // only after a successful write.
                HotSpotManager.setWifiAPInfo(wifiManager, wifiConfiguration);
            } catch (Exception e) {
                e.printStackTrace();
                if (mWifiApStateListener != null) {
                    mWifiApStateListener.onWifiError(e);
                }
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());

                return;
            }

            try {
                // The read-back is for logging only. A null result raises a NullPointerException
                // that the same catch logs, and no error reaches the listener.
                WifiConfiguration getWifiConfiguration = HotSpotManager.getWifiAPInfo(wifiManager);
                Log.i(TAG, "ID:" + getWifiConfiguration.SSID + "---" + "password：" + "******");
            } catch (Exception e) {
                e.printStackTrace();
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * A null manager is raised as NoSuchMethodException, so callers see one exception type for
     * every missing path.
     */
    public static WifiConfiguration getWifiAPInfo(WifiManager wifiManager) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (wifiManager == null) {
            throw new NoSuchMethodException("wifiManager is null");
        }

        Method method = getTargetMethod(wifiManager, "getWifiApConfiguration");
        return (WifiConfiguration) method.invoke(wifiManager);
    }

    public static WifiConfiguration getWifiAPInfo(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return getWifiAPInfo((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * Same null handling as getWifiAPInfo; the configuration is passed to the reflected setter
     * unchanged.
     */
    public static void setWifiAPInfo(WifiManager wifiManager, WifiConfiguration configuration) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (wifiManager == null) {
            throw new NoSuchMethodException("wifiManager is null");
        }

        Method method = getTargetMethod(wifiManager, "setWifiApConfiguration", WifiConfiguration.class);
        method.invoke(wifiManager, configuration);
    }

    public static void setWifiAPInfo(Context context, WifiConfiguration configuration) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        setWifiAPInfo((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), configuration);
    }

    /**
     * 开启指定配置Wifi热点
     */
    public void turnOnWifiHotSpot(String SSID, String password, WifiApStateListener stateCallback) {
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("turnOnWifiHotSpot(SSID=%s, preSharedKey=%s)", SSID, "******"));

        // Stored first, so errors from every later step and the receiver's state changes reach
        // this listener.
        mWifiApStateListener = stateCallback;

        closeWifi();

        // setWifiApEnabled(null, true) runs here only when isNeedManualConnect is false and the
        // SDK is API 24 or lower. In every other case no enable call is made, and only the
        // receiver is registered.
        if (!PhoneDeviceInfoHelper.getInstance().isNeedManualConnect()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                try {
                    setWifiApEnabled(null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mWifiApStateListener != null) {
                        mWifiApStateListener.onWifiError(e);
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
                    // A failed enable returns before the receiver is registered, so no state
                    // broadcasts are relayed.
                    return;
                }
            }
        }

        /* 监听wifi热点*/
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiHotspotStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);

            WifiHotspotStateReceiver wifiHotspotStateReceiver = getStateReceiver();
            // Marks a turn-on, so the receiver holds back Disabled states rather than Enabled
            // ones.
            wifiHotspotStateReceiver.enableWifiHotspot(true);

            // Registers on every call; the receiver unregisters itself when Enabled arrives.
            mContext.registerReceiver(wifiHotspotStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            if (mWifiApStateListener != null) {
                mWifiApStateListener.onWifiError(e);
            }
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * 开启指定配置Wifi热点
     */
    @Deprecated
    public void turnOnWifiHotSpotOld(String SSID, String password, WifiApStateListener stateCallback) {
        // Unlike turnOnWifiHotSpot, this applies a configuration built from the stored one with
        // the given SSID and password. It goes through startTethering on API 26 and up and through
        // setWifiApEnabled below that.
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("turnOnWifiHotSpot(SSID=%s, preSharedKey=%s)", SSID, "******"));

        mWifiApStateListener = stateCallback;

        closeWifi();

        WifiConfiguration config = getDefaultHotSpotConfiguration();

        int type = KeyManagement.WPA2_PSK;

        // Here index 4 is used directly rather than found by name.
        if (!config.allowedKeyManagement.get(type)) {
            config.allowedKeyManagement.set(type);
        }
        config.SSID = SSID;
        config.preSharedKey = password;

        try {
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, "SDK_INT=" + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Success is ignored; only a failure result reaches the listener, as a
                // RuntimeException.
                startTethering(config, new OnStartTetheringCallback() {

                    @Override
                    public void onTetheringFailure() {
                        if (mWifiApStateListener != null) {
                            mWifiApStateListener.onWifiError(new RuntimeException("热点开启失败"));
                        }
                        WifiLogger.getInstance().getLogWriter().writeLog(TAG, "热点开启失败");
                    }

                    @Override
                    public void onTetheringSuccess() {
                    }
                });
            } else {
                setWifiApEnabled(config, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mWifiApStateListener != null) {
                mWifiApStateListener.onWifiError(e);
            }
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
            return;
        }

        /* 监听wifi热点*/
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiHotspotStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);

            WifiHotspotStateReceiver wifiHotspotStateReceiver = getStateReceiver();
            wifiHotspotStateReceiver.enableWifiHotspot(true);

            mContext.registerReceiver(wifiHotspotStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            if (mWifiApStateListener != null) {
                mWifiApStateListener.onWifiError(e);
            }
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * 关闭Wifi热点
     */
    public void turnOffWifiHotSpot() {
        int ver = android.os.Build.VERSION.SDK_INT;
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, "turnOffWifiHotSpot，SDK_INT=" + ver);

        try {
            // From API 26 tethering is stopped through ConnectivityManager; below that
            // setWifiApEnabled(null, false) is used.
            if (ver >= Build.VERSION_CODES.O) {
                stopTethering();
            } else {
                setWifiApEnabled(null, false);
            }
        } catch (Exception e) {
            // Failures are reported to the listener. The receiver is left as it is.
            e.printStackTrace();
            if (mWifiApStateListener != null) {
                mWifiApStateListener.onWifiError(e);
            }
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
        }
    }

    public void startTethering(WifiConfiguration config, final OnStartTetheringCallback callback) throws NoSuchMethodException, NoSuchFieldException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        // The AP configuration is written first, so a failure there throws before any tethering
        // call.
        setWifiAPInfo(getWifiManager(), config);

        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            throw new NoSuchMethodException("connectivityManager is null");
        }

        // Reads the private mService field of the ConnectivityManager. startTethering(int,
        // ResultReceiver, boolean) is then looked up on that object's runtime class.
        Field mServiceField = getTargetField(connectivityManager, "mService");
        Object mService = mServiceField.get(connectivityManager);

        Class mClass = Class.forName(mService.getClass().getName());
        Method method = mClass.getMethod("startTethering", int.class, ResultReceiver.class, Boolean.TYPE);
        if (method == null) {
            throw new NoSuchMethodException("startTetheringMethod is null");
        }

        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one.
        // ResultReceiver delivers onReceiveResult through that handler, not on the caller's stack.
        method.invoke(mService, TETHERING_WIFI, new ResultReceiver(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, msg.toString());
            }
        }) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // Result code 0 calls onTetheringSuccess, and any other code calls
                // onTetheringFailure.
                if (resultCode == TETHER_ERROR_NO_ERROR) {
                    callback.onTetheringSuccess();
                } else {
                    callback.onTetheringFailure();
                }
            }
        }, true);

    }

    public void stopTethering() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            throw new NoSuchMethodException("connectivityManager is null");
        }

        // Unlike startTethering, this is called directly on ConnectivityManager with only the
        // tethering type.
        Method method = getTargetMethod(connectivityManager, "stopTethering", int.class);
        method.invoke(connectivityManager, TETHERING_WIFI);
    }

    /**
     * 打开 / 关闭 WIFI 热点
     *
     * @param enable 是否打开
     */
    public void setWifiApEnabled(WifiConfiguration wifiConfig, boolean enable) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            throw new NoSuchMethodException("wifiManager is null");
        }

        // wifiConfig may be null, and turnOnWifiHotSpot and turnOffWifiHotSpot both pass null. The
        // returned value is logged but not checked.
        Method method = getTargetMethod(wifiManager, "setWifiApEnabled", WifiConfiguration.class, boolean.class);
        Object result = method.invoke(wifiManager, wifiConfig, enable);
        Log.d(TAG, " setWifiApEnabled() ## return " + result);
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, " setWifiApEnabled() ## return " + result);
    }

    /**
     * Local names for key management indices, where strings[i] is the name of index i. Only the
     * WPA2_PSK entries are read in this class.
     */
    private static class KeyManagement {

        public final static String varName = "key_mgmt";

        public final static int NONE = 0;
        public final static int WPA_PSK = 1;
        public final static int WPA_EAP = 2;
        public final static int IEEE8021X = 3;
        public final static int WPA2_PSK = 4;
        public final static int OSEN = 5;

        public final static String[] strings = new String[]
                {
                        "NONE",
                        "WPA_PSK",
                        "WPA_EAP",
                        "IEEE8021X",
                        "WPA2_PSK",
                        "OSEN"
                };

    }

    /**
     * A non-static inner class, so it reads the outer mWifiApStateListener and mContext when a
     * broadcast arrives rather than when it is registered.
     */
    private class WifiHotspotStateReceiver extends BroadcastReceiver {

        static final String EXTRA_WIFI_AP_STATE = "wifi_state";
        static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

        /**
         * True for a turn-on request; it decides which state is held back from the listener.
         */
        private boolean enableWifiHotspot;

        public void enableWifiHotspot(boolean enable) {
            enableWifiHotspot = enable;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!WIFI_AP_STATE_CHANGED_ACTION.equals(intent.getAction()))
                return;

            // A broadcast without the extra yields 14, which is passed to parseState like any
            // other value.
            int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 14);
            final WifiApState wifiApState = WifiApState.parseState(state);

            WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("WifiApState[state=%s, desc=%s]", wifiApState.getState(), wifiApState.getDesc()));

            if (mWifiApStateListener != null) {
                // While turning on, Disabled is not forwarded; otherwise Enabled is not forwarded.
                // Every other state is passed through.
                if (enableWifiHotspot) {
                    if (wifiApState != WifiApState.Disabled) {
                        mWifiApStateListener.onWifiApStateChanged(wifiApState);
                    }

                } else {
                    if (wifiApState != WifiApState.Enabled) {
                        mWifiApStateListener.onWifiApStateChanged(wifiApState);
                    }
                }
            }

            // Enabled ends the receiver's work: it unregisters whether or not a listener exists.
            // An exception from unregistering, for example when it is no longer registered, is
            // caught and printed.
            if (wifiApState == WifiApState.Enabled) {

                try {

                    mContext.unregisterReceiver(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
