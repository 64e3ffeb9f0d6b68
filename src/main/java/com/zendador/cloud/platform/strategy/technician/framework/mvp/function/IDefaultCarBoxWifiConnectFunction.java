/*
 * Model, view and presenter contracts of connecting to a box's Wi-Fi. The model exposes reading
 * the state, turning Wi-Fi on, scanning and connecting as Observables. The view gets each result
 * through its own onShow callback, including supplicant state and connection info, which no model
 * method produces. Apart from the name check and getWifiHelper, every presenter method returns
 * nothing.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import io.reactivex.Observable;

import java.util.List;

/**
 * Wi-Fi box connection: WiFi state, scan of box networks, and connecting one of them.
 */
public interface IDefaultCarBoxWifiConnectFunction {

    interface Model {
        Observable<WifiState> getWifiState();

        Observable<WifiState> openWifi();

        Observable<List<WifiResultInfoEntity>> getWifiScanResults();

        /**
         * A synchronous check on a network name, with the same form as the presenter's
         * validWifiName.
         */
        boolean validWifiName(String wifiName);

        Observable<Boolean> connectWifi(WifiResultInfoEntity wifiResultInfo);
    }

    interface View extends IBaseView {
        void onShowWifiState(WifiState state);

        void onShowSupplicantState(SupplicantState status);

        void onShowConnectionInfo(WifiInfo wifiInfo);

        void onShowWifiScanResults(List<WifiResultInfoEntity> results);

        void onShowConnectWifiResult(boolean success);
    }

    interface Presenter {
        void destroy();

        WifiHelper getWifiHelper();

        void updateState();

        void openWifi();

        void getWifiScanResult();

        void connectWifi(WifiResultInfoEntity entity);

        boolean validWifiName(String name);
    }
}
