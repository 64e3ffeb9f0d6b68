/*
 * Polls the phone's Wi-Fi connection and runs scan and connect steps for a car box through a
 * model, passing results to the view. onCreate builds the model first and then starts a timer that
 * keeps posting the current WifiInfo, or null, as a client event. Each view call starts a
 * restartable task keyed by a TaskEnums ordinal. Each task gets an Observable from the model and
 * hands the value to a view callback. Scanning is a repeating timer that restarts the scan task on
 * each tick; onDropView and destroy stop it, and every connect result starts it again.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxWifiConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.net.InetAddress;
import java.util.List;

public class DefaultCarBoxWifiConnectPresenterImpl extends BasePresenter<IDefaultCarBoxWifiConnectFunction.View>
        implements IDefaultCarBoxWifiConnectFunction.Presenter{

    /**
     * Poll subscription created in onCreate; destroy removes it and sets it to null.
     */
    private Disposable mConnectDisposable;
    /**
     * Repeating scan timer; getWifiScanResult removes the old one before storing a new one, so
     * only one can be stored here.
     */
    private Disposable mScanDisposable;

    private DefaultCarBoxWifiConnectModelImpl mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before the timer and the tasks run, because both reach it through
        // getWifiHelper or the task factories.
        mModel = new DefaultCarBoxWifiConnectModelImpl(getContext());
        /******************************************* 初始化定时任务检查wifi是否可用 *******************************************/
        add(mConnectDisposable = ObservableHelper.interval(500, 500).subscribe((timer) -> {
            WifiHelper wifiHelper = getWifiHelper();
            boolean isConnection = false;
            if (wifiHelper.isWifiEnabled()) {
                WifiInfo wifiConnectionInfo = wifiHelper.getConnectionInfo();
                if (wifiConnectionInfo != null) {
                    // getIpAddress returns the address packed into an int; the connection counts
                    // only if its InetAddress form gives a host string that NetworkUtils accepts
                    // as an IP address.
                    InetAddress inetAddress = NetworkUtils.intToInetAddress(wifiConnectionInfo.getIpAddress());
                    isConnection = NetworkUtils.isIpAddress(inetAddress.getHostAddress());
                    if (isConnection) {
                        ClientEvent.wifiConnectionInfo().post(wifiConnectionInfo);
                        return;
                    }
                }
            }
            // Reached when Wi-Fi is off, there is no connection info, or the address check fails;
            // a null post tells listeners there is no usable connection.
            ClientEvent.wifiConnectionInfo().post((WifiInfo)null);
        }));
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        // Stops the scan timer while no view is attached, so ticks no longer start the scan task.
        removeScan();
    }

    @Override
    public void destroy() {
        if(mConnectDisposable != null){
            remove(mConnectDisposable);
            mConnectDisposable = null;
        }
        removeScan();
        // The model is released here because onCreate created it; super.destroy runs last.
        mModel.destroy();
        super.destroy();
    }

    @Override
    public WifiHelper getWifiHelper() {
        // If the model has no helper, a new WifiHelper is built on every call and is not stored.
        WifiHelper wifiHelper = mModel.getWifiHelper();
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(getContext());
        }
        return wifiHelper;
    }

    protected class UpdateWifiStateTaskExecutor extends TaskExecutor<WifiState>{

        @Override
        public Factory<Observable<WifiState>> createFactory() {
            return (args)->{
                return mModel.getWifiState();
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, WifiState> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowWifiState;
        }
    }

    protected class OpenWifiTaskExecutor extends TaskExecutor<WifiState>{
        @Override
        public Factory<Observable<WifiState>> createFactory() {
            return (args)->{
                return mModel.openWifi();
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, WifiState> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowWifiState;
        }
    }

    protected class WifiScanResultTaskExecutor extends TaskExecutor<List<WifiResultInfoEntity>>{
        @Override
        public Factory<Observable<List<WifiResultInfoEntity>>> createFactory() {
            return (args)->{
                return mModel.getWifiScanResults();
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, List<WifiResultInfoEntity>> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowWifiScanResults;
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, Throwable> createError() {
            // When the scan fails and scan permission is missing, the repeating scan stops and the
            // location settings guide opens. Any other error is only logged, and the next tick
            // tries again.
            return (view, throwable)-> {
                throwable.printStackTrace();
                if(!PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
                    removeScan();
                    RouterWrapper.newBuilder(getContext())
                            .setRouterName("guide$location_settings").build().start();
                }
            };
        }
    }

    protected class ConnectWifiTaskExecutor extends TaskExecutor<Boolean>{
        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return (args)->{
                // args[0] is the entity that connectWifi passes to start.
                WifiResultInfoEntity entity = (WifiResultInfoEntity) args[0];
                return mModel.connectWifi(entity);
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, Boolean> createNext() {
            return  (view, isSuccessful)->{
                //重新连接成功后扫描wifi
                getWifiScanResult();
                view.onShowConnectWifiResult(isSuccessful);
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, Throwable> createError() {
            return (view, throwable)->{
                //连接失败后重新扫描wifi
                getWifiScanResult();
                throwable.printStackTrace();
                view.onShowConnectWifiResult(false);
            };
        }
    }

    /**
     * Task ids of this presenter.
     */
    protected enum TaskEnums {
        OPEN_WIFI,
        CONNECT_WIFI,
        UPDATE_STATE,
        WIFI_SCAN_RESULT
    }

    @Override
    protected void onCreateTask() {
        // Task ids are enum ordinals, so reordering TaskEnums changes which id each executor is
        // registered under.
        restartableFirst(TaskEnums.OPEN_WIFI.ordinal(), new OpenWifiTaskExecutor());
        restartableFirst(TaskEnums.CONNECT_WIFI.ordinal(), new ConnectWifiTaskExecutor());
        restartableFirst(TaskEnums.UPDATE_STATE.ordinal(), new UpdateWifiStateTaskExecutor());
        restartableFirst(TaskEnums.WIFI_SCAN_RESULT.ordinal(), new WifiScanResultTaskExecutor());
    }

    @Override
    public void updateState() {
        start(TaskEnums.UPDATE_STATE.ordinal());
    }

    @Override
    public void openWifi() {
        start(TaskEnums.OPEN_WIFI.ordinal());
    }

    @Override
    public void getWifiScanResult() {
        removeScan();
        // The timer is built with (100, 5000) and starts the scan task on every tick.
        add(mScanDisposable = ObservableHelper.interval(100, 5000)
                .subscribe((timer) -> start(TaskEnums.WIFI_SCAN_RESULT.ordinal())));
    }

    protected void removeScan(){
        if(mScanDisposable != null){
            remove(mScanDisposable);
            mScanDisposable = null;
        }
    }

    @Override
    public void connectWifi(WifiResultInfoEntity entity) {
        // Stores WIFI as the car box connect type before connecting. Code that reads
        // CarBoxConnectType later, such as a config step that checks for BLUETOOTH, then sees
        // Wi-Fi.
        PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.WIFI);
        start(TaskEnums.CONNECT_WIFI.ordinal(), entity);
    }

    @Override
    public boolean validWifiName(String name) {
        return mModel.validWifiName(name);
    }
}
