/*
 * Handles the Wi-Fi side of car box pairing through a lazily created WifiHelper. A scan marks
 * entries as connected or connecting by BSSID and keeps only networks whose trimmed SSID passes
 * the pairing name rules. For those networks it sets the password from the first matching rule,
 * stores them in wifiResultMap and publishes the whole map to mDataModel. connectWifi records its
 * entry as the connecting one, which later scans use for status, and clears it on every callback.
 * destroy clears both maps and drops the helper, so the next getWifiHelper call builds a new one.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DefaultCarBoxWifiConnectModelImpl extends BaseModel implements IDefaultCarBoxWifiConnectFunction.Model {

    protected final WifiInfoDataModel mDataModel = new WifiInfoDataModel();
    /**
     * Keyed by trimmed SSID and only ever added to, never pruned. Networks from earlier scans stay
     * in every later result until destroy runs.
     */
    protected ArrayMap<String, WifiResultInfoEntity> wifiResultMap = new ArrayMap<>();
    protected ArrayMap<String, WifiResultInfoEntity> scanResultMap = new ArrayMap<>();
    private WifiHelper mWifiHelper;

    public DefaultCarBoxWifiConnectModelImpl(Context context) {
        super(context);
    }

    public void destroy() {
        scanResultMap.clear();
        wifiResultMap.clear();
        if (null != mWifiHelper) {
            // Exceptions from unregistering are swallowed, so teardown always clears the helper
            // reference.
            try {
                mWifiHelper.unregisterReceiver();
            } catch (Exception e) {
                /* ignored */
            }
            mWifiHelper = null;
        }
    }

    /**
     * Creates the helper on first use. The check is not synchronized.
     */
    public WifiHelper getWifiHelper() {
        if (null == mWifiHelper) {
            mWifiHelper = new WifiHelper(getContext());
        }
        return mWifiHelper;
    }

    @Override
    public Observable<WifiState> getWifiState() {
        return Observable.create(emitter -> {
            boolean enabled = getWifiHelper().isWifiEnabled();
            emitter.onNext(enabled ? WifiState.Enabled : WifiState.Disabled);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<WifiState> openWifi() {
        // Emits every state the helper reports and never completes by itself, so the caller must
        // dispose. An error from the helper ends the stream.
        return Observable.create(emitter -> getWifiHelper().openWifi(new WifiStateListener() {
            @Override
            public void onWifiStateChanged(WifiState wifiState) {
                emitter.onNext(wifiState);
            }

            @Override
            public void onWifiError(Throwable throwable) {
                emitter.onError(throwable);
            }
        }));
    }

    @Override
    public Observable<List<WifiResultInfoEntity>> getWifiScanResults() {
        return Observable.create(emitter -> {
            List<WifiResultInfoEntity> results = null;
            // Without scan permission, the published results are cleared and the stream fails.
            if (!PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
                mDataModel.setWifiResultInfos(null);
                emitter.onError(new Throwable("无法获取位置信息"));
                return;
            }

            WifiHelper wifiHelper = getWifiHelper();
            wifiHelper.startScan();

            // Inside the lambda, this is still the model instance, so concurrent scans are
            // serialized on the model while they update the shared maps.
            synchronized (this) {
                List<ScanResult> scanResults = wifiHelper.getScanResults();
                // Null or empty scan results emit no list, only completion.
                if (scanResults != null && scanResults.size() > 0) {
                    WifiInfo connectInfo = wifiHelper.getValidConnectionInfo();
                    String connectedBssid = (connectInfo != null) ? connectInfo.getBSSID() : null;
                    String connectingBssid = null;
                    WifiResultInfoEntity connectingWifiResultInfo = mDataModel.getConnectingWifiResultInfo();
                    if (connectingWifiResultInfo != null && connectingWifiResultInfo.getScanResult() != null) {
                        connectingBssid = connectingWifiResultInfo.getScanResult().BSSID;
                    }

                    for (ScanResult scanResult : scanResults) {
                        // Skips null entries and null or blank SSIDs, so the map key is never
                        // empty.
                        if (scanResult == null) {
                            continue;
                        }

                        String wifiName = scanResult.SSID;
                        if (wifiName == null) {
                            continue;
                        }

                        String trimSSID = wifiName.trim();
                        if (trimSSID.length() == 0) {
                            continue;
                        }

                        WifiResultInfoEntity resultInfo = updateResultInfo(
                            connectedBssid, connectingBssid, scanResult);
                        // Entries that already report valid skip the rule check.
                        if (!resultInfo.hasValid()) {
                            boolean valid = false;
                            try {
                                // All regexes are collected, but only the first rule whose regex
                                // is found anywhere in the SSID sets the password. For example, if
                                // rules A and B both match, the password comes from A.pairing.
                                boolean once = true;
                                ICarBoxPairingRule[] boxPairingRules = mDataModel.getWifiNameRules();
                                String[] rules = new String[boxPairingRules.length];
                                for (int i = 0; i < boxPairingRules.length; i++) {
                                    ICarBoxPairingRule rule = boxPairingRules[i];
                                    String regex = rule.getNameRule();
                                    if (once) {
                                        if (Pattern.compile(regex).matcher(trimSSID).find()) {
                                            once = false;
                                            resultInfo.setPassword(rule.pairing(trimSSID));
                                        }
                                    }
                                    rules[i] = regex;
                                }
                                // Validity comes from matchNameOnList over every regex and the
                                // configured names. Any exception, such as a malformed regex,
                                // leaves valid false and the network is skipped.
                                valid = StringUtils.matchNameOnList(rules, mDataModel.getWifiNames(), trimSSID);
                            } catch (Exception e) {
                                // ignored
                            }
                            if (!valid) {
                                continue;
                            }
                            resultInfo.setValidWifi(true);
                        }
                        // Access points that share a name collapse to a single entry, and the one
                        // scanned last wins.
                        wifiResultMap.put(trimSSID, resultInfo);
                    }
                    results = new ArrayList<>(wifiResultMap.values());
                    mDataModel.setWifiResultInfos(results);
                    emitter.onNext(results);
                }
            }

            emitter.onComplete();
        });
    }

    /**
     * Reuses the entry stored under the raw SSID or creates a new one, then sets its status. A
     * BSSID equal to the connected one gives CONNECTED. Otherwise the boolean overload receives
     * true only when the BSSID equals the connecting one. For example, with connected "a",
     * connecting "b" and scanned "b", the call is setConnectStatus(true).
     */
    protected WifiResultInfoEntity updateResultInfo(String connectedBssid, String connectingBssid, ScanResult scanResult) {
        String SSID = scanResult.SSID;
        WifiResultInfoEntity resultInfo = scanResultMap.get(SSID);
        if (null == resultInfo) {
            resultInfo = new WifiResultInfoEntity(scanResult);
        } else {
            resultInfo.setScanResult(scanResult);
        }
        String BSSID = scanResult.BSSID;
        if (connectedBssid != null && connectedBssid.equals(BSSID)) {
            resultInfo.setConnectStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTED);
        } else {
            resultInfo.setConnectStatus(connectingBssid != null && connectingBssid.equals(BSSID));
        }
        return resultInfo;
    }

    @Override
    public boolean validWifiName(String wifiName) {
        try {
            ICarBoxPairingRule[] boxPairingRules = mDataModel.getWifiNameRules();
            String[] rules = new String[boxPairingRules.length];
            for (int i = 0; i < boxPairingRules.length; i++) {
                rules[i] = boxPairingRules[i].getNameRule();
            }
            return StringUtils.matchNameOnList(rules, mDataModel.getWifiNames(), wifiName);
        } catch (Exception e) {
            /* ignored */
        }
        return false;
    }

    @Override
    public Observable<Boolean> connectWifi(WifiResultInfoEntity wifiResultInfo) {
        // The entry is recorded as connecting when this method is called, so a scan that runs
        // before subscription already marks it as connecting.
        mDataModel.setConnectingWifiResultInfo(wifiResultInfo);
        return Observable.create(emitter -> {
            // A null entry emits false and never completes.
            if (wifiResultInfo == null) {
                emitter.onNext(false);
                return;
            }

            String wifiName = wifiResultInfo.getWifiName();
            String password = wifiResultInfo.getPassword();
            LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
            logWriter.writeLog(String.format("开始连接WiFi：SSID=%s", wifiName));
            WifiHelper.SecurityMode securityMode = getWifiHelper().getSecurityMode(wifiResultInfo.getScanResult());
            // onNetworkAdded emits whether the network was added. onConnected only logs and saves
            // the SSID, and emits nothing. onConnectError ends the stream. No callback completes
            // the stream.
            getWifiHelper().connectWifi(wifiName, password, securityMode, new WifiConnectListener() {
                @Override
                public void onNetworkAdded(boolean isAdded) {
                    mDataModel.setConnectingWifiResultInfo(null);
                    emitter.onNext(isAdded);
                }

                @Override
                public void onConnected(String SSID) {
                    mDataModel.setConnectingWifiResultInfo(null);
                    WifiLogger.getInstance().getLogWriter().writeLog(String.format("WiFi[%s]连接成功", SSID));
                    CarBoxInfoSettingsPreferencesFactory.get().setWifiName(SSID);
                }

                @Override
                public void onConnectError(Throwable e) {
                    LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
                    logWriter.writeLog(e.getLocalizedMessage());
                    mDataModel.setConnectingWifiResultInfo(null);
                    logWriter.writeLog("连接失败");
                    emitter.onError(e);
                }
            });
        });

    }

}
