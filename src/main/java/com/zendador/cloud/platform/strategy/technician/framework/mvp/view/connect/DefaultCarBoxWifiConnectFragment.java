/*
 * Drives a screen where the user turns Wi-Fi on, picks a scanned network, types a password when
 * one is needed, and then waits for an IP address before connecting to the car box. The fragment
 * asks the presenter to scan, refresh state and connect, and the presenter answers through the
 * View callbacks. The ClientEvent handlers registered in initData feed Wi-Fi state, supplicant
 * state, connection info and authentication errors into those same callbacks. Three fields hold
 * state that these callbacks share: the selected network, the validated connected name and the
 * last supplicant state. checkIp polls once a second for an address, saves the target and then
 * hands off to the hotspot delegate.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxWifiConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxWifiConnectPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultCarBoxWifiConnectPresenterImpl.class)
public class DefaultCarBoxWifiConnectFragment
        extends LazyFragment<DefaultCarBoxWifiConnectPresenterImpl>
        implements IDefaultCarBoxWifiConnectFunction.View {
    /**
     * Tick limit for checkIp's one-second poll: ticks 0 to 19 are checked, and tick 20 throws
     * TimeoutException, so the wait lasts about 20 seconds.
     */
    public static final int CHECK_IP_TIMES = 20;
    /**
     * onDestroy 执行点的静态信息，供 DetectionReminderAspect 使用
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;
    /**
     * Set in onCreateViewLazy, so every callback that touches it expects the view to exist.
     */
    protected DefaultCarBoxWifiConnectFragment$ViewHolder mViewHolder;
    /**
     * 记录需要手动输入密码的wifi
     */
    protected volatile WifiResultInfoEntity mSelectedWifi;
    /**
     * 链接成功的wifiName
     */
    protected String mConnectWifiName;
    /**
     * 链接状态，验证各种情况
     */
    protected SupplicantState mCurrentSupplicantState;
    /**
     * Lets the permission prompt show at most once; a denial clears it, so the next initData asks
     * again.
     */
    protected boolean isRequestPermissionShowed;
    protected WirelessHotspotDelegate mWirelessHotspotDelegate;
    /**
     * 添加动态权限
     */
    protected SystemPermissionsWrapper systemPermissionsWrapper;
    // 当前wifi的辅助类
    protected WifiHelper helper;

    /**
     * Created lazily by getHotSpotManager.
     */
    private HotSpotManager manager;

    /**
     * Becomes true on the first lazy display; from then on every onResume runs initData again to
     * refresh state and re-register the handlers.
     */
    protected boolean hasInitData = false;

    static {
        preClinit();
    }

    /**
     * Builds, once at class load, the static join-point description that onDestroy passes to
     * DetectionReminderAspect.
     */
    private static void preClinit() {
        Factory factory = new Factory("DefaultCarBoxWifiConnectFragment.java",
                DefaultCarBoxWifiConnectFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment",
                        "", "", "", "void"), 190);
    }

    /**
     * Until the first display, hasInitData is false, so onDisplayLazy alone runs the first
     * initData.
     */
    public void onResume() {
        if (hasInitData) {
            initData();
        }
        super.onResume();
    }

    /**
     * The permission wrapper is built here so that requestPermission can run as soon as initData
     * does.
     */
    public DefaultCarBoxWifiConnectFragment() {
        // 权限
        systemPermissionsWrapper = new SystemPermissionsWrapper(this);
        isRequestPermissionShowed = false;
        mCurrentSupplicantState = SupplicantState.COMPLETED;
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxWifiConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxWifiConnectFragment$ViewHolder.class);
        // checkIp reads the live connection info through this helper.
        helper = getPresenter().getWifiHelper();

        // The connect button goes straight to IP polling and does not pass through connectWifi.
        mViewHolder.setConnectCarBoxListener(v -> checkIp());
        mViewHolder.setWifiHandleListener(v -> openWifi());
        mViewHolder.setWifiSelectedConsumer(this::connectWifi);
    }

    protected void onDisplayLazy() {
        hasInitData = true;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * onDestroy 的实际逻辑，由 DetectionReminderAspect 通过闭包环绕执行
     */
    static final void onDestroyAroundBody(DefaultCarBoxWifiConnectFragment fragment, JoinPoint point) {
        fragment.superOnDestroy();
        if (fragment.mWirelessHotspotDelegate != null) {
            fragment.mWirelessHotspotDelegate.getApHelper().unregisterReceiver();
            fragment.mWirelessHotspotDelegate = null;
        }
        if (fragment.checkIpDisposable != null) {
            fragment.checkIpDisposable.dispose();
            fragment.checkIpDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] args = {this, point};
            aspect.onDestroy(new OnDestroyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate exists only if getWirelessHotspotDelegate has already run; results are
        // forwarded to it so it can handle its own requests.
        if (mWirelessHotspotDelegate != null) {
            mWirelessHotspotDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests the Wi-Fi scan permissions and shows the location-permission text as the rationale.
     */
    public void requestPermission() {
        if (isRequestPermissionShowed) {
            return;
        }
        isRequestPermissionShowed = true;
        String[] permissionsArray = PermissionRequestConfigs.WIFI_SCAN_PERMISSIONS;
        systemPermissionsWrapper.requestPermissions(
                getResources().getString(R.string.please_open_location_permission),
                new SystemPermissionsWrapper.OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        isRequestPermissionShowed = true;
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        isRequestPermissionShowed = false;
                    }
                },
                permissionsArray);
    }

    @Override
    public void onShowWifiState(WifiState state) {
        // Any other state leaves the view as it is.
        if (state == WifiState.Enabled) {
            mViewHolder.enableWifiView();
        } else if (state == WifiState.Disabled) {
            mViewHolder.disableWifiView();
        }
    }

    @Override
    public void onShowSupplicantState(SupplicantState status) {
        // Only stores the state; the next onShowConnectionInfo reads it.
        mCurrentSupplicantState = status;
    }

    @Override
    public void onShowConnectionInfo(WifiInfo wifiInfo) {
        // Cleared first, so null info or a failed name check leaves no stale name behind.
        mConnectWifiName = null;
        mViewHolder.setConnectionInfo(wifiInfo);
        if (wifiInfo != null && mCurrentSupplicantState == SupplicantState.COMPLETED) {
            // The SSID comes wrapped in quotes; for example "\"Box01\"" becomes Box01 before the
            // check.
            String wifiName = wifiInfo.getSSID().replace("\"", "");
            boolean canConnect = getPresenter().validWifiName(wifiName);
            if (!canConnect) {
                // The connected network was rejected, and it is the selected one, so its saved
                // info is reset with null.
                if ((mSelectedWifi != null) && mSelectedWifi.getWifiName().equals(wifiName)) {
                    mSelectedWifi.saveWifiInfo(null);
                }
            } else {
                mConnectWifiName = wifiName;
            }
            // The connect button is enabled only for a validated name with a COMPLETED supplicant
            // state.
            mViewHolder.setEnableConnection(canConnect);
        } else {
            mViewHolder.setEnableConnection(false);
        }
    }

    @Override
    public void onShowWifiScanResults(List<WifiResultInfoEntity> results) {
        mViewHolder.setWifiScanResults(results);
    }

    @Override
    public void onShowConnectWifiResult(boolean success) {
        // Re-enables the list whatever the value of success.
        mViewHolder.setEnableSelectWifi(true);
    }

    /**
     * 初始化页面数据
     */
    protected void initData() {
        // Runtime permissions exist only from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }
        getPresenter().updateState();
        startScan();

        // wifi 状态变更
        ClientEvent wifiStateEvent = ClientEvent.wifiStateChanged();
        // Each event is unregistered before it is registered, so repeated initData calls on resume
        // keep one handler per event.
        wifiStateEvent.unregister(DefaultCarBoxWifiConnectFragment.this);
        wifiStateEvent.register(
                DefaultCarBoxWifiConnectFragment.this, (Consumer<WifiState>) DefaultCarBoxWifiConnectFragment.this::onShowWifiState);
        // wifi 链接状态变更
        ClientEvent supplicantStateEvent = ClientEvent.wifiSupplicantStateChanged();
        supplicantStateEvent.unregister(DefaultCarBoxWifiConnectFragment.this);
        supplicantStateEvent.register(
                DefaultCarBoxWifiConnectFragment.this, (Consumer<SupplicantState>) DefaultCarBoxWifiConnectFragment.this::onShowSupplicantState);
        // wifi链接中的SSID校验
        ClientEvent connectionInfoEvent = ClientEvent.wifiConnectionInfo();
        connectionInfoEvent.unregister(DefaultCarBoxWifiConnectFragment.this);
        connectionInfoEvent.register(
                DefaultCarBoxWifiConnectFragment.this, (Consumer<WifiInfo>) DefaultCarBoxWifiConnectFragment.this::onShowConnectionInfo);
        // 密码验证失败
        ClientEvent authErrorEvent = ClientEvent.wifiAuthenticatingError();
        authErrorEvent.unregister(DefaultCarBoxWifiConnectFragment.this);
        // An authentication error reopens the password dialog in error mode, which also clears the
        // selected network's saved info.
        authErrorEvent.register(
                DefaultCarBoxWifiConnectFragment.this, (Consumer<Void>) aVoid -> onShowAuthDialog(true));

        // 当前设备已支持wifi连接
        ClientEvent carBoxScanEvent = ClientEvent.supportCarBoxListScan();
        carBoxScanEvent.unregister(DefaultCarBoxWifiConnectFragment.this);
        carBoxScanEvent.register(
                DefaultCarBoxWifiConnectFragment.this, (Consumer<CarBoxConnectType>) type -> {
                    // Other connect types are ignored.
                    if (type == CarBoxConnectType.WIFI) {
                        getPresenter().updateState();
                        startScan();
                    }
                });

        Context context = getContext();
        // The broadcast is skipped when the fragment is detached and getContext returns null.
        if (context != null) {
            Intent intent = new Intent("com.privobex.action.wifi.UPDATE_CONNECTION_INFO");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 显示认证弹框
     *
     * @param showWA 显示wifi密码错误的消息。
     */
    protected void onShowAuthDialog(boolean showWA) {
        // No dialog is shown unless a network has been selected.
        if (mSelectedWifi != null) {
            InputDialogPlus plus = InputDialogPlus.create(getContext())
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setInputHint(R.string.wifi_connect_tips_input_password)
                    .setPositiveButton(R.string.bluetooth_connect_label_connect)
                    .setOnNegativeListener(() -> {
                        mSelectedWifi.setConnectStatus(false);
                        mViewHolder.setEnableSelectWifi(true);
                    })
                    .setOnTextInputtedListener(text -> {
                        // Input shorter than 8 characters is refused with a toast: "1234567" (7
                        // characters) fails and "12345678" passes.
                        if (text.length() < 8) {
                            getUiHelper().showToastError(R.string.wifi_connect_tips_input_password);
                            return false;
                        }
                        if (mSelectedWifi != null) {
                            mSelectedWifi.saveWifiInfo(text);
                            getPresenter().connectWifi(mSelectedWifi);
                        } else {
                            mSelectedWifi.setConnectStatus(false);
                            mViewHolder.setEnableSelectWifi(true);
                        }
                        return true;
                    });
            // showWA is true only on the authentication-error path; the stale info is cleared so
            // the wrong password is not reused, and the message names the network.
            if (showWA) {
                mSelectedWifi.saveWifiInfo(null);
                plus.setMessage(getString(R.string.wifi_connect_tips_input_verif_fail, mSelectedWifi.getWifiName()))
                        .show();
            } else {
                plus.setMessage(getString(R.string.wifi_connect_tips_input_connecting, mSelectedWifi.getWifiName()))
                        .show();
            }
        }
    }

    protected void startScan() {
        // Without scan permission the location settings guide opens and no scan runs; the next
        // initData on resume checks again.
        boolean isPermission = PermissionRequestConfigs.checkWiFiScanPermission(gainActivity());
        if (!isPermission) {
            RouterWrapper.newBuilder(this).setRouterName("guide$location_settings").build().start();
            return;
        }
        getPresenter().getWifiScanResult();
    }


    /**
     * 打开wifi，若热点已开启则先关闭热点
     */
    protected void openWifi() {

        // An active hotspot is switched off before Wi-Fi is turned on.
        if (getWirelessHotspotDelegate().getApHelper().isWifiApEnabled()) {
            getHotSpotManager().turnOffWifiHotSpot();

            // A missing hotspot permission is only logged; the call to presenter.openWifi still
            // runs.
            boolean result = PermissionRequestConfigs.checkWiFiOpenHotspotPermission(gainActivity());
            if (result) {
                // don nothing
            } else {
                WifiLogger.getInstance().getLogWriter().writeLog("无法获取关闭热点权限");
            }

        }
        getPresenter().openWifi();
    }

    /**
     * 获取wifi热点代理实例。
     *
     * @return 代理对象
     */
    public WirelessHotspotDelegate getWirelessHotspotDelegate() {
        // Created lazily and shared by openWifi, connectCarBox and onActivityResult; destroy
        // cleanup unregisters its receiver and clears it.
        if (mWirelessHotspotDelegate == null) {
            mWirelessHotspotDelegate = new WirelessHotspotDelegate(this);
        }
        return mWirelessHotspotDelegate;
    }

    public HotSpotManager getHotSpotManager() {
        if (manager == null) {
            // Needs the fragment to be attached, because gainActivity is dereferenced; the
            // application context is used for the manager.
            manager = new HotSpotManager(gainActivity().getApplicationContext());
        }
        return manager;
    }

    /**
     * 连接选中的wifi，需要密码时弹出输入框
     */
    protected void connectWifi(WifiResultInfoEntity item) {
        if (item == null) {
            return;
        }
        // Picking the network that is already connected and validated skips reconnecting and goes
        // straight to IP polling.
        if (mConnectWifiName != null && mConnectWifiName.equals(item.getWifiName())) {
            mViewHolder.setEnableSelectWifi(true);
            checkIp();
            return;
        }
        // A repeat pick of the same name keeps the existing entity, and so its saved password; the
        // presenter always receives mSelectedWifi, not item.
        if (mSelectedWifi == null
                || mSelectedWifi.getWifiName() == null
                || (!mSelectedWifi.getWifiName().equals(item.getWifiName()))) {
            mSelectedWifi = item;
        }
        // A secured network whose password is null or only whitespace opens the dialog instead of
        // connecting; open networks connect directly.
        if (!item.isOpenAuth()) {
            String password = mSelectedWifi.getPassword();
            if (password == null || password.trim().length() == 0) {
                onShowAuthDialog(false);
                return;
            }
        }
        getPresenter().connectWifi(mSelectedWifi);
    }

    /**
     * The pending IP poll; each checkIp replaces it, and destroy disposes it.
     */
    private Disposable checkIpDisposable;

    protected void checkIp() {
        // 这里需要判断是否获取可以ip地址的
        getUiHelper().showProgress(R.string.wifi_connect_tips_connecting);
        // Disposes any earlier poll, so repeated taps never run two loops at once.
        if (checkIpDisposable != null) {
            checkIpDisposable.dispose();
        }
        // Ticks 0, 1, 2 and so on, one per second, starting at once on the io scheduler. Only
        // ticks whose connection info gives a valid IP address pass the filter. firstOrError ends
        // the poll at the first such tick, and the results are delivered on the main thread.
        checkIpDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .doOnNext(integer -> {
                    // Tick 20 throws, which sends the stream into the error handler.
                    if (integer == CHECK_IP_TIMES) {
                        throw new TimeoutException();
                    }
                })
                .filter(integer -> NetworkUtils.isIpAddress(NetworkUtils.intToInetAddress(helper.getConnectionInfo().getIpAddress()).getHostAddress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(check9988Port -> {
                    // An address is available: the connection info and the WIFI type are saved
                    // before the car box connection starts.
                    PreferenceSettings instance = PreferenceSettings.getInstance();
                    instance.saveTargetInfo(helper.getConnectionInfo());
                    instance.saveEnumInfo(CarBoxConnectType.WIFI);
                    getUiHelper().dismissProgress();
                    connectCarBox();
                }, throwable -> {
                    // A timeout or any other error dismisses the progress and shows the
                    // still-getting-IP tip.
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
                });
    }

    public void connectCarBox() {
        // Offline mode forwards the connection through the delegate; every other mode opens it.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            getWirelessHotspotDelegate().forwardConnect();
        } else {
            getWirelessHotspotDelegate().open();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onDestroyAroundBody a way to reach super.onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
