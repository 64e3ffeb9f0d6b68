package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one Wi-Fi box search: the scan results, the network being connected, the
 * name rules that identify a box, and the Wi-Fi names the user has paired.
 */
public class WifiInfoDataModel extends DefaultDataModel {

    private List<WifiResultInfoEntity> wifiResultInfos;
    private WifiResultInfoEntity connectingWifiResultInfo;
    //盒子WiFi名称匹配规则
    private ICarBoxPairingRule[] wifiNameRules;
    //用户配对的盒子WiFi名称
    private String[] wifiNames;

    {
        wifiNameRules = BoxClientConfig.getInstance().getWifiNameRules();
    }

    public WifiInfoDataModel() {
        RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        // Any failure (no controller, no user, no Wi-Fi name) leaves an empty name list.
        try {
            TechnicianUserEntity userEntity = (TechnicianUserEntity) rmiUserInfoController.$model().obtainCurrentUserInfo(TechnicianUserEntity.class);
            String wifiName = userEntity.getWifiName();
            // The names are comma separated, so "A,B" gives {"A","B"}.
            wifiNames = wifiName.contains(",") ? wifiName.split(",") : new String[]{wifiName};
        } catch (Exception e) {
            wifiNames = new String[]{};
        }
    }

    public List<WifiResultInfoEntity> getWifiResultInfos() {
        return wifiResultInfos == null ? wifiResultInfos = new ArrayList<>() : wifiResultInfos;
    }

    public void setWifiResultInfos(List<WifiResultInfoEntity> wifiResultInfos) {
        this.wifiResultInfos = wifiResultInfos == null ? new ArrayList<>() : wifiResultInfos;
    }

    public WifiResultInfoEntity getConnectingWifiResultInfo() {
        return connectingWifiResultInfo;
    }

    public void setConnectingWifiResultInfo(WifiResultInfoEntity connectingWifiResultInfo) {
        this.connectingWifiResultInfo = connectingWifiResultInfo;
    }

    public ICarBoxPairingRule[] getWifiNameRules() {
        return wifiNameRules;
    }

    public void setWifiNameRules(ICarBoxPairingRule[] wifiNameRules) {
        this.wifiNameRules = wifiNameRules;
    }

    public String[] getWifiNames() {
        return wifiNames;
    }

    public void setWifiNames(String[] wifiNames) {
        this.wifiNames = wifiNames;
    }
}
