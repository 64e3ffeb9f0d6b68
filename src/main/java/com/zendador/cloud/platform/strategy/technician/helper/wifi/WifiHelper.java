/*
 * Wraps Android's WifiManager to switch Wi-Fi on and off, read scans and saved networks, and join
 * a network by SSID, password and security mode. connectWifi runs on an io thread. It turns Wi-Fi
 * on and registers a supplicant-state receiver. It then builds a WifiConfiguration in
 * createWifiInfo, and the private addNetwork(WifiConfiguration) adds and enables it and blocks on
 * a Condition for up to CONNECT_TIMEOUT seconds. The receiver takes the same lock, sets
 * mIsConnected and signals the waiter when the target network completes, or wakes it early on an
 * authentication error. Results reach callers through the listeners and through RxJava consumers
 * observed on the main thread.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WifiHelper {
    private static final String TAG = "WifiHelper";
    /**
     * Upper bound in seconds that addNetwork waits for the connect receiver to signal; when it
     * runs out, whatever mIsConnected holds is returned.
     */
    private static final int CONNECT_TIMEOUT = 30;
    private Context mContext;
    /**
     * mLock guards mIsConnected, mNetworkID and mSSID between the waiting io thread and
     * WifiConnectReceiver; mCondition is the signal the receiver uses to wake addNetwork.
     */
    private Lock mLock;
    private Condition mCondition;
    private WifiManager mWifiManager;
    /**
     * Non-null only while registered; unregisterReceiver and the Disabled branch of the receiver
     * reset it, so a later openWifi registers a fresh one.
     */
    private WifiStateReceiver mWifiStateReceiver;
    private WifiConnectReceiver mWifiConnectReceiver;
    private WifiConnectListener mWifiConnectListener;
    private WifiStateListener mWifiStateListener;
    /**
     * Reset to false before each connect attempt and set to true only by WifiConnectReceiver on a
     * matching COMPLETED state.
     */
    private boolean mIsConnected = false;
    /**
     * Stays -1 until addNetwork assigns an id from WifiManager.addNetwork or from the saved list;
     * the connect receiver re-enables this id.
     */
    private int mNetworkID = -1;
    /**
     * Holds the quoted SSID of the network being joined, since it is copied from the built
     * configuration.
     */
    private String mSSID = "";
    public WifiHelper(Context context){
        this.mContext = context;
        this.mLock = new ReentrantLock();
        this.mCondition = mLock.newCondition();
        this.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setWifiConnectListener(WifiConnectListener listener) {
        this.mWifiConnectListener = listener;
    }

    public void setWifiStateListener(WifiStateListener listener) {
        this.mWifiStateListener = listener;
    }

    public boolean isWifiEnabled() {
        return this.mWifiManager.isWifiEnabled();
    }

    public void closeWifi() {
        if (this.mWifiManager.isWifiEnabled()) {
            this.mWifiManager.setWifiEnabled(false);
        }
    }

    public void openWifi() {
        // Reuses whichever state listener was stored last, which may be null.
        openWifi(mWifiStateListener);
    }

    public void openWifi(WifiStateListener listener) {
        // The given listener replaces the stored one even when it is null, so later state
        // callbacks go to it.
        this.mWifiStateListener = listener;
        try {
            // Registers the state receiver only once; repeated calls while it is registered only
            // request that Wi-Fi be turned on.
            if (this.mWifiStateReceiver == null) {
                this.mWifiStateReceiver = new WifiStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                this.mContext.registerReceiver(this.mWifiStateReceiver, intentFilter);
            }
        } catch (Exception e) {
            // A registration failure is reported to the listener but does not stop the enable
            // request below.
            if (this.mWifiStateListener != null) {
                this.mWifiStateListener.onWifiError(e);
            }
        }

        if (!this.mWifiManager.isWifiEnabled()){
            this.mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Unregisters whichever receivers are still held and clears the fields, so a later openWifi or
     * connectWifi creates new ones.
     */
    public void unregisterReceiver() {
        if (this.mWifiStateReceiver != null) {
            this.mContext.unregisterReceiver(this.mWifiStateReceiver);
            this.mWifiStateReceiver = null;
        }
        if (this.mWifiConnectReceiver != null) {
            this.mContext.unregisterReceiver(this.mWifiConnectReceiver);
            this.mWifiConnectReceiver = null;
        }
    }

    public WifiInfo getConnectionInfo() {
        return this.mWifiManager.getConnectionInfo();
    }

    /**
     * Returns the info only when the supplicant state maps to OBTAINING_IPADDR or CONNECTED; any
     * other state, or a null info, gives null.
     */
    public WifiInfo getValidConnectionInfo() {
        WifiInfo wifiInfo = this.mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
            if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR || state == NetworkInfo.DetailedState.CONNECTED) {
                return wifiInfo;
            }
        }
        return null;
    }

    /**
     * Searches the cached scan results for an exact SSID match off the main thread and emits false
     * when the list is null or empty. It does not start a scan, so call startScan first to get
     * fresh results.
     */
    public Disposable isAvailableWifi(final String ssid, Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean result = false;
                List<ScanResult> wifiList = mWifiManager.getScanResults();
                if (wifiList != null && wifiList.size() > 0) {
                    for (ScanResult scanResult : wifiList) {
                        if (scanResult.SSID != null && scanResult.SSID.equals(ssid)) {
                            result = true;
                            break;
                        }
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public void startScan() {
        this.mWifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return this.mWifiManager.getScanResults();
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return this.mWifiManager.getConfiguredNetworks();
    }

    public DhcpInfo getDhcpInfo() {
        return this.mWifiManager.getDhcpInfo();
    }

    /**
     * The returned Disposable is dropped here, so a caller of this form cannot cancel the attempt.
     */
    public void connectWifi(final String ssid, final String password, final SecurityMode mode) {
        connectWifi(ssid, password, mode, mWifiConnectListener);
    }

    public Disposable connectWifi(final String ssid, final String password, final SecurityMode mode, final WifiConnectListener listener) {
        // Stored as a field because both Rx consumers and WifiConnectReceiver read it when they
        // fire.
        this.mWifiConnectListener = listener;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                openWifi();
                // The supplicant receiver must be registered before addNetwork waits, because only
                // it sets mIsConnected and signals the condition.
                mWifiConnectReceiver = new WifiConnectReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
                mContext.registerReceiver(mWifiConnectReceiver, intentFilter);
                // Blocks this io thread until the connect receiver signals or the timeout passes.
                // The value emitted, and later passed to onNetworkAdded, is mIsConnected rather
                // than whether the network was merely added.
                if (addNetwork(ssid, password, mode)) {
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
                // Unregistration failures are ignored so that onComplete is still emitted.
                try {
                    if (mWifiConnectReceiver != null) {
                        mContext.unregisterReceiver(mWifiConnectReceiver);
                    }
                } catch (Exception ignored) {
                }
                mWifiConnectReceiver =null;
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAdded -> {
                    // Runs on the main thread and reads the listener field at delivery time, not
                    // the listener passed to this call.
                    if (mWifiConnectListener != null){
                        mWifiConnectListener.onNetworkAdded(isAdded);
                    }
                }, throwable -> {
                    // Exceptions thrown inside subscribe, such as a failed receiver registration,
                    // arrive here.
                    if (mWifiConnectListener != null){
                        mWifiConnectListener.onConnectError(throwable);
                    }
                });
    }

    /**
     * Validates input before building a configuration: a null or blank SSID fails at once, and a
     * null mode falls back to OPEN.
     */
    private boolean addNetwork(String ssid, String password, SecurityMode mode) {
        if (ssid == null || "".equals(ssid.trim())) {
            Log.e(TAG, " addNetwork() ## ssid nullPointer error!");
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, " addNetwork() ## ssid nullPointer error!");
            return false;
        }
        if (mode == null) {
            mode = SecurityMode.OPEN;
        }
        // A null or blank password is rejected for any non-open mode; OPEN needs no password.
        if (mode != SecurityMode.OPEN && (password == null || "".equals(password.trim()))) {
            Log.e(TAG, " addNetwork() ## password nullPointer error!");
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, " addNetwork() ## password nullPointer error!");
            return false;
        }
        WifiConfiguration wifiConfiguration = createWifiInfo(ssid, password, mode);
        return addNetwork(wifiConfiguration);
    }

    /**
     * If a saved entry with this SSID exists, OPEN mode returns that saved entry unchanged. Other
     * modes remove it first, so the new credentials replace it.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, SecurityMode mode) {
        // The password itself is never written to the logs
        String msg = "SSID = " + ssid + "## Password = " + (password == null ? null : "******") + "## Mode = " + mode;
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, msg);
        Log.d(TAG, msg);
        WifiConfiguration config = new WifiConfiguration();
        // Clears every allowed-set so that only the bits set below apply.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // WifiConfiguration takes the SSID wrapped in double quotes; for example, Lab becomes
        // "Lab".
        config.SSID = String.format("\"%s\"", ssid);
        WifiConfiguration temp = isExist(ssid);
        if (temp != null) {
            if (mode == SecurityMode.OPEN) {
                config = temp;
                return config;
            }

            mWifiManager.removeNetwork(temp.networkId);
        }

        switch(mode) {
            case OPEN:
                // Open networks use key management NONE with an empty first WEP key.
                config.wepKeys[0] = "";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WEP:
                // WEP uses the first key slot, and the password is stored in quotes; for example,
                // abc becomes "abc".
                config.wepTxKeyIndex = 0;
                config.status = WifiConfiguration.Status.ENABLED;
                config.wepKeys[0] = String.format("\"%s\"", password);
                break;
            case WPA:
            case WPA2:
                config.hiddenSSID = false;
                config.status = WifiConfiguration.Status.ENABLED;
                // The passphrase is stored in quotes; for example, secret12 becomes "secret12".
                config.preSharedKey = String.format("\"%s\"", password);
                // WPA_PSK is used for both WPA and WPA2.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Adds the configuration, enables it, then waits on mCondition for WifiConnectReceiver, and
     * returns mIsConnected as it stands once woken or timed out.
     */
    private boolean addNetwork(WifiConfiguration wifiConfiguration) {
        this.mSSID = wifiConfiguration.SSID;
        this.mNetworkID = this.mWifiManager.addNetwork(wifiConfiguration);
        // The lock is held until return. While it is held, the receiver blocks on it and can only
        // run during await, which releases the lock.
        this.mLock.lock();
        this.mIsConnected = false;
        // When addNetwork returns -1 on API 23 or later, the id is looked up among saved networks
        // by quoted SSID; if none matches, -1 remains.
        if (this.mNetworkID == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<WifiConfiguration> list = this.mWifiManager.getConfiguredNetworks();
            if (list != null && list.size() > 0) {
                for (WifiConfiguration configuration : list) {
                    if (this.mSSID.equals(configuration.SSID)) {
                        this.mNetworkID = configuration.networkId;
                        break;
                    }
                }
            }
        }
        // Drops the current network first, then enables the target with disableOthers set to true
        // and asks for a reconnect.
        this.mWifiManager.disconnect();
        String msg;
        LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
        boolean enableResult = this.mWifiManager.enableNetwork(this.mNetworkID, true);
        msg = String.format("WifiManager#enableNetwork(%s) = %s", this.mNetworkID, enableResult);
        logWriter.writeLog(TAG, msg);
        this.mWifiManager.reconnect();
        // A failed enable returns false at once, without waiting.
        if (!enableResult) {
            this.mLock.unlock();
            return false;
        }
        try {
            // Whether it times out or is signalled, the method goes on to return mIsConnected.
            this.mCondition.await(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            msg = String.format("Condition#await(%s, %s)", CONNECT_TIMEOUT, "TimeUnit.SECONDS");
            logWriter.writeLog(TAG, msg);
        } catch (InterruptedException e) {
            // An interrupt is only logged; the method still unlocks and returns the current
            // mIsConnected.
            e.printStackTrace();
            logWriter.writeLog(e.getLocalizedMessage());
        }
        this.mLock.unlock();
        return this.mIsConnected;
    }

    /**
     * Returns the first configured entry whose stored SSID equals the given text or its quoted
     * form. For example, Lab matches the stored "Lab".
     */
    public WifiConfiguration isExist(String SSID) {
        List<WifiConfiguration> existingConfigs = this.mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null && existingConfigs.size() > 0) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID != null && (existingConfig.SSID.equals(SSID)
                        || existingConfig.SSID.equals(String.format("\"%s\"", SSID)))) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Classifies by substring checks on the capabilities text, strongest first. For example,
     * [WPA-PSK-CCMP][WPA2-PSK-CCMP] gives WPA2 and [WEP] gives WEP. No match, a null result, an
     * empty SSID or empty capabilities give OPEN.
     */
    public SecurityMode getSecurityMode(ScanResult result) {
        if (result == null || TextUtils.isEmpty(result.SSID)) {
            return SecurityMode.OPEN;
        }
        String capabilities = result.capabilities;
        if (TextUtils.isEmpty(capabilities)) {
            return SecurityMode.OPEN;
        }
        if (!capabilities.contains("WPA2") && !capabilities.contains("wpa2")) {
            if (!capabilities.contains("WPA") && !capabilities.contains("wpa")) {
                return !capabilities.contains("WEP") && !capabilities.contains("wep") ? SecurityMode.OPEN : SecurityMode.WEP;
            } else {
                return SecurityMode.WPA;
            }
        } else {
            return SecurityMode.WPA2;
        }
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                // The state is read from WifiManager rather than from the intent extras.
                int state = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiState();
                WifiState wifiState = WifiState.parseState(state);
                String msg = "WifiState[state=" + wifiState.getState() + ", desc=" + wifiState.getDesc() + "]";
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, msg);
                Log.d(TAG, msg);
                if (mWifiStateListener != null) {
                    mWifiStateListener.onWifiStateChanged(wifiState);
                }
                // Once Wi-Fi is disabled, the receiver unregisters itself and clears the field, so
                // the next openWifi registers a new one.
                if (wifiState == WifiState.Disabled) {
                    try {
                        if (mWifiStateReceiver != null) {
                            mContext.unregisterReceiver(mWifiStateReceiver);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiStateReceiver = null;
                }
            }
        }
    }

    private class WifiConnectReceiver extends BroadcastReceiver {
        private WifiConnectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "android.net.wifi.supplicant.STATE_CHANGE".equals(intent.getAction())) {
                // Takes mLock so that setting mIsConnected and signalling happen while addNetwork
                // is parked in await.
                mLock.lock();
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                SupplicantState state = wifiInfo.getSupplicantState();
                String SSID = wifiInfo.getSSID();
                LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
                String msg = "WifiInfo[SSID=" + SSID + ", SupplicantState=" + state + "]";
                logWriter.writeLog(TAG, msg);
                Log.d(TAG, msg);
                if (state == SupplicantState.COMPLETED) {
                    // WifiInfo.getSSID is quoted like mSSID. A completion is treated as another
                    // network only when both the id and the SSID differ, and then the target is
                    // enabled again. A match on either one counts as connected.
                    if (wifiInfo.getNetworkId() != mNetworkID && !mSSID.equals(SSID)) {
                        mWifiManager.enableNetwork(mNetworkID, true);
                    } else {
                        mIsConnected = true;
                        // Wakes addNetwork, which then returns true.
                        mCondition.signalAll();
                        if (mWifiConnectListener != null) {
                            mWifiConnectListener.onConnected(SSID);
                        }
                    }
                } else {
                    // -1 is used when the extra is absent. An authentication error wakes the waiter
                    // early, with mIsConnected still false.
                    int error = intent.getIntExtra("supplicantError", -1);
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                        mCondition.signalAll();
                        ClientEvent.wifiAuthenticatingError().post();
                        // After posting the authentication error event, logs the SSID being joined
                        // and the supplicant state.
                        msg = "WiFi[%s]验证失败，SupplicantState=%s";
                        msg = String.format(msg, mSSID, state);
                        logWriter.writeLog(TAG, msg);
                    }
                    // While this receiver stays registered, each disconnect re-enables the target
                    // network, so the attempt keeps retrying until the waiter returns.
                    if (state == SupplicantState.DISCONNECTED) {
                        mWifiManager.enableNetwork(mNetworkID, true);
                    }
                }
                mLock.unlock();
            }
        }
    }

    /**
     * Security types accepted by addNetwork and returned by getSecurityMode; createWifiInfo
     * configures WPA and WPA2 the same way.
     */
    public enum SecurityMode {
        OPEN,
        WEP,
        WPA,
        WPA2;
    }
}
