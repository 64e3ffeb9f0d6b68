/*
 * Switches a phone into Wi‑Fi hotspot mode so a diagnostic box can join it, while a step dialog
 * shows progress. The flow runs in order: the box's matching pairing rule is told to switch to
 * hotspot mode, the phone's access point is turned on (sometimes through the system hotspot page),
 * then the code waits for a client to join. On success the aspect-woven forwardConnect marks the
 * Wi‑Fi connection as established and closes the hosting activity. Each stage reports through a
 * next/error consumer pair, and the private overloads chain one stage into the next.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultCarBoxSetWiFiAPResponse;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiClientScanHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiClientListener;
import com.zendador.cloud.platform.strategy.technician.util.WiFiUtil;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;
import com.privobex.fawjf.sdk.aop.WiFiConnectAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bound to one fragment, whose context backs the lazily built helpers; the host must pass its
 * activity results to onActivityResult for the system hotspot page route to continue.
 */
public class WirelessHotspotDelegate {

    /**
     * Constants used as keys for values read and written through PreferenceSettings.
     */
    public enum WirelessHotspotConfig {
        /**
         * 是否需要弹出系统热点设置窗口标识
         */
        IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI,
        /**
         * 搜索连接WiFi热点的客户端超时时间，可根据现场实际情况调整
         */
        SCAN_CLIENT_TIMEOUT
    }

    /**
     * Request codes let onActivityResult tell which launched screen is returning a result.
     */
    public static final int REQUEST_CODE_HOT_SPOT_SETTINGS = 0x1001;
    public static final int REQUEST_CODE_HOT_SPOT_OPEN = 0x1002;

    /**
     * Helpers are created lazily on first use, so they take the fragment's context at that moment.
     */
    private UiHelper mUiHelper;
    private WifiInfoDataModel mDataModel;
    private WifiApHelper mApHelper;
    private HotSpotManager manager;
    private WirelessHotspotConnectionDialog mConnectionDialog;

    private Fragment mFragment;

    /**
     * Set when a client scan starts and read by isScanClientTimeout to measure elapsed time.
     */
    private long startScanClientTime = 0;
    /**
     * Holds the running client scan so a new scan can dispose the previous one first, keeping at
     * most one active.
     */
    private Disposable scanClientDisposable = null;

    public WirelessHotspotDelegate(Fragment fragment) {
        this.mFragment = fragment;
    }

    public UiHelper getUiHelper() {
        if (mUiHelper == null) {
            mUiHelper = new UiHelper(getContext());
        }
        return mUiHelper;
    }

    public WifiApHelper getApHelper() {
        if (mApHelper == null) {
            mApHelper = new WifiApHelper(getContext());
        }
        return mApHelper;
    }

    public HotSpotManager getManager(){
        if(manager==null){
            manager = new HotSpotManager(getContext());
        }
        return manager;
    }

    protected Context getContext() {
        // Fragment.getContext returns null when the fragment is not attached; callers such as the
        // default branches below check for that.
        return mFragment.getContext();
    }

    public boolean isScanClientTimeout() {
        // Elapsed milliseconds are cut to whole seconds and compared with the timeout minus a 5 s
        // margin; with a 30 s timeout, 26000 ms gives 26 > 25 (timed out) while 25999 ms gives 25
        // > 25 (not yet).
        long time = System.currentTimeMillis() - startScanClientTime;
        return time / 1000 > getScanClientTimeout() - 5;
    }

    /**
     * 搜索连接WiFi热点的客户端超时时间，可根据现场实际情况调整
     */
    public long getScanClientTimeout() {
        // Default of 30 seconds; on the first read it is saved, so later reads return the stored
        // value and a stored value overrides this default.
        long timeout = 30;
        Long obtain = PreferenceSettings.getInstance().obtainTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, Long.class);
        if (obtain == null) {
            PreferenceSettings.getInstance().saveTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, (timeout));
        } else {
            timeout = obtain;
        }

        return timeout;
    }

    public void open() {
        // Without the hotspot permission nothing starts and no dialog is shown.
        if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) return;

        changeToWirelessHotspotMode();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the settings screen restarts the whole switch, while one from
        // the hotspot-open screen goes on to check the access point state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_HOT_SPOT_SETTINGS) {
                changeToWirelessHotspotMode();
            } else if (requestCode == REQUEST_CODE_HOT_SPOT_OPEN) {
                checkOpenWirelessHotspot();
            }
        } else {
            // A non-OK return from the hotspot-open screen still checks the real access point
            // state, and the dialog is dismissed only when the access point is off.
            if (requestCode == REQUEST_CODE_HOT_SPOT_OPEN) {
                boolean result = getApHelper().isWifiApEnabled();
                if (result == false) {
                    UiHandler.runOnUiThread(() -> showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS));
                }
            }
        }
    }

    /**
     * Confirms the access point actually came on before starting hotspot mode; otherwise the
     * dialog is closed.
     */
    public void checkOpenWirelessHotspot() {
        boolean result = getApHelper().isWifiApEnabled();
        if (result) {
            openWirelessHotspotMode();
        } else {
            UiHandler.runOnUiThread(() -> showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS));
        }
    }

    private void changeToWirelessHotspotMode() {
        // Shows the dialog and its init step before the asynchronous switch request, so each later
        // step has a visible dialog to update.
        showConnectionStep(WirelessHotspotConnectionDialog.Step.START_INIT);
        changeToWirelessHotspotMode(getContext(), response -> {
            showConnectionStep(WirelessHotspotConnectionDialog.Step.START_OPEN_WIFI_AP);
            // The response from the pairing rule decides the path: SET_OK continues, SET_UNSUPPORT
            // skips the hotspot and connects directly, and any other value fails with a tip.
            switch (response) {
                case SET_OK: {
                    // On newer Android versions or devices that need manual connection, the user
                    // turns the hotspot on in a system page; the result arrives with
                    // REQUEST_CODE_HOT_SPOT_OPEN.
                    if (isNeedOpenHotSpotUI()) {
                        RouterWrapper.newBuilder(mFragment)
                                .setRouterName("guide$hot_spot_OPEN")
                                .setRequestCode(REQUEST_CODE_HOT_SPOT_OPEN)
                                .build()
                                .start();
                    } else {
                        openWirelessHotspotMode();
                    }
                    break;
                }
                case SET_UNSUPPORT: {
                    showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
                    forwardConnect();
                    break;
                }
                default: {
                    showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
                    Context context = getContext();
                    // The fragment may have been detached while the request ran, in which case no
                    // tip is shown.
                    if (context == null) break;
                    String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_information_setting_failed);
                    getUiHelper().showTips(message);
                    break;
                }
            }
        }, error -> {
            // Errors, including the case where no pairing rule matched, close the dialog and show
            // the same setting-failed tip.
            showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
            Context context = getContext();
            if (context == null) return;
            String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_information_setting_failed);
            getUiHelper().showTips(message);
        });
    }

    private void openWirelessHotspotMode() {
        openWirelessHotspotMode(getContext(), result -> {
            // The listener only reports success with true, so in practice a client scan follows
            // each successful open.
            showConnectionStep(WirelessHotspotConnectionDialog.Step.START_WAIT_CONNECT);
            if (result) {
                scanWirelessHotspotClient();
            }
        }, error -> {
            // Access point callbacks may arrive off the main thread, so the dialog and tip are
            // updated on the UI thread.
            UiHandler.runOnUiThread(() -> {
                showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                getUiHelper().showTips(error);
            });
        });
    }

    private void scanWirelessHotspotClient() {
        // Recorded before the scan starts so that isScanClientTimeout measures from this point.
        startScanClientTime = System.currentTimeMillis();

        scanWirelessHotspotClient(getContext(), result -> {
            showConnectionStep(WirelessHotspotConnectionDialog.Step.START_FINISH);
            finishConnect();
        }, error -> {
            showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
            // When the failure came near the full timeout, a flag is saved in preferences;
            // isNeedOpenHotSpotSettingsUI reads it.
            if (isScanClientTimeout()) {
                PreferenceSettings.getInstance().saveTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, (Boolean.TRUE));
            }

            getUiHelper().showTips(error);
        });
    }

    private void finishConnect() {
        // Waits 1.5 s on the main thread so the finish step stays visible before the dialog closes
        // and the connection is forwarded.
        ObservableHelper.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(n -> {
                    showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
                    forwardConnect();
                }).subscribe();
    }

    private WirelessHotspotConnectionDialog getConnectionDialog() {
        if (mConnectionDialog == null) {
            mConnectionDialog = new WirelessHotspotConnectionDialog(getContext());
        }
        return mConnectionDialog;
    }

    private void showConnectionStep(WirelessHotspotConnectionDialog.Step step) {
        // Each step marks the previous step done (true) before starting the next, so steps must
        // arrive in order from START_INIT to START_FINISH.
        switch (step) {
            case START_INIT: {
                getConnectionDialog().show();
                getConnectionDialog().startInitStep();
                break;
            }
            case START_OPEN_WIFI_AP: {
                getConnectionDialog().stopInitStep(true);
                getConnectionDialog().startOpenWifiApStep();
                break;
            }
            case START_WAIT_CONNECT: {
                getConnectionDialog().stopOpenWifiApStep(true);
                getConnectionDialog().startWaitConnectStep();
                break;
            }
            case START_FINISH: {
                getConnectionDialog().stopWaitConnectStep(true);
                getConnectionDialog().startFinishStep();
                break;
            }
            case DISMISS: {
                // Dismissing avoids the lazy getter so that an error path never builds a dialog
                // only to close it.
                if (mConnectionDialog != null) {
                    mConnectionDialog.dismiss();
                }
                break;
            }
        }
    }

    /**
     * 是否需要开启手机热点界面标识
     */
    public boolean isNeedOpenHotSpotUI() {
        // True on API 25 (N_MR1) and above, or on any version when PhoneDeviceInfoHelper reports
        // that manual connection is needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 || PhoneDeviceInfoHelper.getInstance().isNeedManualConnect();
    }

    /**
     * 是否需要弹出系统热点设置窗口标识
     */
    public boolean isNeedOpenHotSpotSettingsUI() {
        Boolean obtain = PreferenceSettings.getInstance().obtainTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class);
        // A missing flag counts as true, so on API 26 or above this returns true unless the flag
        // was explicitly stored as FALSE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Boolean.FALSE.equals(obtain);
    }

    public void changeToWirelessHotspotMode(Context context, ExecuteConsumer<DefaultCarBoxSetWiFiAPResponse> next, ExecuteConsumer<String> error) {
        // The current Wi‑Fi info string is matched against each pairing rule's name pattern to
        // find the box's rule.
        String wifiInfo = WiFiUtil.getWifiInfo(context);

        // Only DefaultWifiPairingRuleImpl entries are considered, and the first whose pattern
        // occurs anywhere in the info (find, not a full match) is used.
        for (ICarBoxPairingRule rule : BoxClientConfig.getInstance().getWifiNameRules()) {
            if (rule instanceof DefaultWifiPairingRuleImpl) {
                DefaultWifiPairingRuleImpl defaultCarBoxPairingRule = (DefaultWifiPairingRuleImpl) rule;
                Pattern pattern = Pattern.compile(defaultCarBoxPairingRule.getNameRule());
                Matcher matcher = pattern.matcher(wifiInfo);
                boolean isFind = matcher.find();
                if (isFind) {
                    // The rule's request runs on the IO scheduler and reports on the main thread;
                    // a failure passes its localized message to the error consumer.
                    defaultCarBoxPairingRule.changeToWirelessHotspotMode(context)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(next, throwable -> onError(error, throwable.getLocalizedMessage()));
                    // Return after the first match so the fallback error below fires only when no
                    // rule matched.
                    return;
                }
            }
        }
        onError(error, "未获取到提供热点切换的模块");
    }

    /**
     * Every error message is written to the Wi‑Fi log before it reaches the consumer through
     * CommonUtils.
     */
    private void onError(ExecuteConsumer<String> consumer, String message) {
        LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
        logWriter.writeLog(message);
        CommonUtils.get().accept(consumer, message);
    }

    /**
     * Logs a success message, then delivers the Boolean result to the consumer through
     * CommonUtils.
     */
    private void onNext(ExecuteConsumer<Boolean> consumer, String message, Boolean wifiConnect) {
        LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
        logWriter.writeLog(message);
        CommonUtils.get().accept(consumer, wifiConnect);
    }

    public void openWirelessHotspotMode(Context context, ExecuteConsumer<Boolean> next, ExecuteConsumer<String> error) {
        // Reuses the SSID and pre-shared key already in the phone's access point configuration
        // instead of generating new ones.
        WifiConfiguration wifiApConfiguration = getApHelper().getWifiApConfiguration();
        String pwd = wifiApConfiguration.preSharedKey;
        String name = wifiApConfiguration.SSID;

        WifiLogger.getInstance().getLogWriter().writeLog(String.format("开始开启WiFi热点[SSID=%s]", name));

        WifiApStateListener wifiApStateListener = new WifiApStateListener() {
            @Override
            public void onWifiApStateChanged(WifiApState state) {
                // Only the Enabled and Disabled states reach a consumer; any other state is
                // ignored here.
                if (state == WifiApState.Enabled) {
                    WirelessHotspotDelegate.this.onNext(next, "热点开启成功!", true);
                } else if (state == WifiApState.Disabled) {
                    String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_failed);
                    WirelessHotspotDelegate.this.onError(error, message);
                }
            }

            @Override
            public void onWifiError(Throwable throwable) {
                throwable.printStackTrace();
                String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_error);
                WirelessHotspotDelegate.this.onError(error, message);
            }
        };

        //wifi ap config,include (ssid,pwd)
        HotSpotManager hotspotManager = getManager();
        // The configuration is applied before the hotspot is turned on, and both calls share one
        // listener, so a state change from either reaches the same callbacks.
        hotspotManager.setWifiApConfiguration(name, pwd, wifiApStateListener);
        hotspotManager.turnOnWifiHotSpot(name, pwd, wifiApStateListener);
    }

    public void scanWirelessHotspotClient(Context context, ExecuteConsumer<Boolean> next, ExecuteConsumer<String> error) {

        // The stored timeout in seconds, default 30, bounds how long the scan waits for a client.
        long maxConnectTime = getScanClientTimeout();

        if (scanClientDisposable != null) {
            scanClientDisposable.dispose();
        }

        // The returned disposable is kept so that a later call can cancel this scan.
        this.scanClientDisposable = WifiClientScanHelper.getInstance().startScanWifiClient(null, maxConnectTime, new WifiClientListener() {
            @Override
            public void onClientConnected(boolean isClientConnected) {
                // A false result means no client joined, which is reported as the box not being
                // connected.
                if (isClientConnected) {
                    WirelessHotspotDelegate.this.onNext(next, "诊断盒成功连接手机热点", isClientConnected);
                } else {
                    String message = context.getResources().getString(R.string.detection_wifi_tips_carbox_not_connected);
                    WirelessHotspotDelegate.this.onError(error, message);
                }

            }

            @Override
            public void onClientList(List<WifiClientScanResultEntity> list) {
                // The client list only goes to the log, one JSON line per entry, and does not
                // change the outcome.
                if(list!=null){
                    LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
                    logWriter.writeLog("WiFi热点客户端列表：");
                    for(WifiClientScanResultEntity item : list){
                        logWriter.writeLog(GsonConvertFactory.getInstance().toJson(item));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Scan failures are reported as the box IP not being found, and the throwable's
                // message is logged separately.
                String message = context.getResources().getString(R.string.detection_wifi_tips_cannot_get_carbox_ip);
                WirelessHotspotDelegate.this.onError(error, message);
                WifiLogger.getInstance().getLogWriter().writeLog(throwable.getLocalizedMessage());
            }
        });

    }

    /**
     * Static join point part for forwardConnect, built once by initJoinPoints when the class
     * loads.
     */
    private static JoinPoint.StaticPart forwardConnectJoinPoint = null;

    /**
     * 初始化AspectJ相关的参数
     */
    private static void initJoinPoints() {
        // Describes forwardConnect as a public no-argument void method execution, so the aspect
        // gets a join point that names it.
        Factory factory = new Factory("WirelessHotspotDelegate.java", WirelessHotspotDelegate.class);

        forwardConnectJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "forwardConnect",
                        "com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate",
                        "",
                        "",
                        "",
                        "void"),
                498);
    }

    static {
        // Runs at class load so the static part exists before any forwardConnect call needs it.
        initJoinPoints();
    }

    public void forwardConnect() {
        try {
            // A new join point is built for each call, with this instance as both the this and
            // target objects.
            JoinPoint joinPoint = Factory.makeJP(forwardConnectJoinPoint, this, this);
            WiFiConnectAspect aspectObj = WiFiConnectAspect.aspectOf();
            Object[] objs = new Object[]{this, joinPoint};

            // The aspect gets a closure holding this instance and the join point, and the real
            // body runs in forwardConnect_aroundBody0 only when the advice proceeds through that
            // closure.
            aspectObj.forwardConnect(new ForwardConnectClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown as is, checked ones included, without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Body of forwardConnect(), invoked through the AspectJ around-closure.
    static final void forwardConnect_aroundBody0(WirelessHotspotDelegate delegate,
                                                  JoinPoint joinPoint) {
        // Sets the current connection type to Wi‑Fi and publishes the CONNECTED event through the
        // shared DeviceConnectHelper.
        DeviceConnectHelper.getInstance()
                .setCurrentConnectType(CarBoxConnectType.WIFI)
                .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);

        // The host activity is finished only while the fragment is still attached to one.
        if (delegate.mFragment != null && delegate.mFragment.getActivity() != null) {
            delegate.mFragment.getActivity().finish();
        }
    }

    public boolean isValidWifi(String wifiName) {
        // The data model is created once and reused by later checks.
        if (mDataModel == null) {
            mDataModel = new WifiInfoDataModel();
        }

        try {
            ICarBoxPairingRule[] wifiNameRules = mDataModel.getWifiNameRules();

            // Collects each rule's name pattern into an array that lines up with the rules; with
            // no rules the array is empty.
            String[] carBoxWifiNameRules = new String[wifiNameRules.length];

            for (int i = 0; i < wifiNameRules.length; i++) {
                carBoxWifiNameRules[i] = wifiNameRules[i].getNameRule();
            }

            // StringUtils decides the match using both the rule patterns and the known Wi‑Fi names
            // from the data model.
            return StringUtils.matchNameOnList(carBoxWifiNameRules, mDataModel.getWifiNames(), wifiName);
        } catch (Exception e) {
            // Any exception from the rules or the matching is logged and treated as not valid.
            e.printStackTrace();
        }
        return false;
    }

    // Rethrows any throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable propagates while
        // the compiler sees no checked exception.
        throw (T) thrown;
    }

}
