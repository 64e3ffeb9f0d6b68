/*
 * Holds the state of one vehicle-box session: the catalogue selection chain (series, model,
 * assembly, config, protocol, plus brand and supplier), the chosen vehicle, ECU and device, the
 * connection host and port, and two CAN resistance switches. Setters on the selection chain clear
 * every level below them, so picking a new parent never leaves a stale child. Vehicle and ECU
 * lists keep a full source list and a cached filtered view, which their getters return when
 * hasSecurityPermission is true. getConnectHost(Context) probes the network and rewrites
 * connectHost and connectPort as a side effect.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.EcuInfoItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.business.security.filter.VehicleInfoItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.WifiApUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBoxDataModel extends DefaultDataModel {

    /**
     * <key, value>
     * key: 车型目录节点类别
     * value: 节点值
     */
    public interface Key {
        //车系
        String SERIES = "series";
        //车型
        String MODEL = "model";
        //装配
        String ASSEMBLY = "assembly";
        //配置
        String CONFIG = "config";
        //通信协议
        String PROTOCOL = "protocol";

        //品牌
        String BRAND = "brand";

        //制造商
        String SUPPLIER = "supplier";
    }

    //车系
    private String series;
    //车型
    private String model;

    private String brand;

    private String supplier;

    //装配
    private String assembly;
    //配置
    private String config;
    //通信协议
    private String protocol;
    //测试项编码
    private String taskCode;
    //最后选中的节点
    @GsonIgnore
    private NodeModel selectNode;

    @GsonIgnore
    private List<VehicleInfoEntity> targetVehicleInfos;
    @GsonIgnore
    private List<EcuInfoEntity> targetEcuInfos;

    //被选中的车辆信息
    private VehicleInfoEntity vehicleInfo;
    //被选中的ecu信息
    private EcuInfoEntity ecuInfo;

    private DeviceInfoEntity deviceInfo;
    //最后选中的内容<key,value>
    @GsonIgnore
    private Map<String, String> selectedMap = new HashMap<>();
    //最后选中的列表内容<key,List<String>>
    @GsonIgnore
    private Map<String, List<String>> selectListMap = new HashMap<>();

    private String connectTime;

    /**
     * Default host returned by both getConnectHost variants until setConnectHost or a successful
     * network probe replaces it.
     */
    private String connectHost = "192.168.4.1";

    /**
     * Null means no explicit port: getConnectPort then answers 8899, and the network probe sets it
     * back to null whenever it picks a new host.
     */
    private Integer connectPort;

    private final Integer bluetoothPort = 1;

    // CAN 阻抗1是否打开
    private Boolean enableCanResistance1 = false;

    private String ecuModel;

    // CAN 阻抗2是否打开
    private Boolean enableCanResistance2 = false;


    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public String getStitchGroup() {
        return stitchGroup;
    }

    public void setStitchGroup(String stitchGroup) {
        this.stitchGroup = stitchGroup;
    }

    private int stitchType;

    private String stitchGroup;
    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public String getConnectHost() {
        return connectHost;
    }

    public void setConnectHost(String connectHost) {
        this.connectHost = connectHost;
    }

    /**
     * Refreshes the host from the network before returning it. With a null context, the stored
     * host comes back unchanged. When the device runs a Wi-Fi hotspot, the first address from
     * getConnectedHotIPByCommand wins. Failing that, the second entry of getConnectedHotIP is
     * used, but only when that list has at least two entries. Otherwise a non-zero Wi-Fi DHCP
     * gateway becomes the host. If no source yields an address, the previous connectHost stays.
     */
    public String getConnectHost(Context context) {
        if (context == null)
            return connectHost;

        WifiApUtils.WifiApState wifiApState = WifiApUtils.getWifiApState(context);
        if (wifiApState == WifiApUtils.WifiApState.ENABLED) {
            ArrayList<String> hosts = WifiApUtils.getConnectedHotIPByCommand();
            if (hosts != null && hosts.size() > 0) {
                connectHost = hosts.get(0);
                connectPort = null;
            } else {
                hosts = WifiApUtils.getConnectedHotIP();
                if (hosts != null && hosts.size() > 1) {
                    connectHost = hosts.get(1);
                    connectPort = null;
                }
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The port is cleared when a gateway is known, so getConnectPort falls back to
                // 8899.
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                // A gateway of 0 is skipped, leaving host and port as they were.
                if (dhcpInfo.gateway != 0) {
                    connectPort = null;
                    // The gateway arrives as an int; intToInetAddress turns it into an address,
                    // and the dotted text of that address becomes the host.
                    InetAddress networkGateway = NetworkUtils.intToInetAddress(dhcpInfo.gateway);
                    connectHost = networkGateway.getHostAddress();
                }
            }
        }

        return connectHost;
    }

    /**
     * Unboxes the stored port, or falls back to 8899 when none was set or the probe cleared it.
     */
    public int getConnectPort() {
        return connectPort == null ? 8899 : connectPort;
    }

    public void setConnectPort(int connectPort) {
        this.connectPort = connectPort;
    }

    public String getSeries() {
        return series;
    }

    /**
     * This starts the cascade: clearing model clears assembly, then config, then protocol. For
     * example, setSeries("A") after a full selection leaves only series set. Brand and supplier
     * are outside this chain.
     */
    public void setSeries(String series) {
        this.series = series;
        setModel(null);
    }

    public String getModel() {
        return model;
    }

    /**
     * Clears assembly, which in turn clears config and protocol, and also clears protocol
     * directly.
     */
    public void setModel(String model) {
        this.model = model;
        setAssembly(null);
        setProtocol(null);
    }

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
        setConfig(null);
    }

    /**
     * Changes assembly without the cascade, so config and protocol keep their values; use
     * setAssembly when the config must be chosen again.
     */
    public void updateAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
        setProtocol(null);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    /**
     * Compares by identity with Boolean.TRUE, so a null field reads as false.
     */
    public boolean isEnableCanResistance1() {
        return enableCanResistance1 == Boolean.TRUE;
    }

    public void setEnableCanResistance1(boolean enableCanResistance1) {
        this.enableCanResistance1 = enableCanResistance1;
    }

    public boolean isEnableCanResistance2() {
        return enableCanResistance2 == Boolean.TRUE;
    }

    public void setEnableCanResistance2(boolean enableCanResistance2) {
        this.enableCanResistance2 = enableCanResistance2;
    }

    /**
     * These full lists are serialized under the names ecuInfos and vehicleInfos, and the filtered
     * views are built from them.
     */
    @SerializedName("ecuInfos")
    private AccessList<EcuInfoEntity> sourceEcuInfos;
    @SerializedName("vehicleInfos")
    private AccessList<VehicleInfoEntity> sourceVehicleInfos;

    /**
     * Created on first access, so callers always get a list to clear or add to.
     */
    public AccessList<EcuInfoEntity> getSourceEcuInfos() {
        if (sourceEcuInfos == null) {
            sourceEcuInfos = new AccessArrayList<>();
        }

        return sourceEcuInfos;
    }

    /**
     * Without security permission, the whole source list is returned. With it, the view filtered
     * by EcuInfoItemFilterImpl at level 0 is built once and reused. It is rebuilt only when
     * Check.isEmpty reports the cache empty, so a filter that removes every item runs again on
     * each call.
     */
    public List<EcuInfoEntity> getEcuInfos() {
        if (!hasSecurityPermission()) {
            return getSourceEcuInfos();
        }

        if (Check.isEmpty(targetEcuInfos)) {
            targetEcuInfos = getSourceEcuInfos()
                    .filter(EcuInfoItemFilterImpl.FILTER, 0);
        }

        return targetEcuInfos;
    }

    /**
     * Drops the cached view first, so the next getEcuInfos filters the new items; the source list
     * object is kept and refilled rather than replaced.
     */
    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.targetEcuInfos = null;
        getSourceEcuInfos().clear();
        getSourceEcuInfos().addAll(ecuInfos);
    }

    public AccessList<VehicleInfoEntity> getSourceVehicleInfos() {
        if (this.sourceVehicleInfos == null) {
            this.sourceVehicleInfos = new AccessArrayList<>();
        }

        return sourceVehicleInfos;
    }

    /**
     * Same permission rule as getEcuInfos, with one difference for checker users.
     */
    public List<VehicleInfoEntity> getVehicleInfos() {
        if (!hasSecurityPermission()) {
            return getSourceVehicleInfos();
        }

        // For a checker, the unfiltered source becomes the view on every call, bypassing the
        // cache; other users get the cached VehicleInfoItemFilterImpl view at level 0, rebuilt
        // only when empty.
        if (CommonUtils.get().isChecker()) {
            targetVehicleInfos = getSourceVehicleInfos();
        } else if (Check.isEmpty(targetVehicleInfos)) {
            targetVehicleInfos = getSourceVehicleInfos()
                    .filter(VehicleInfoItemFilterImpl.FILTER, 0);
        }

        return targetVehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        // Uses the same reset-and-refill as setEcuInfos.
        this.targetVehicleInfos = null;
        getSourceVehicleInfos().clear();
        getSourceVehicleInfos().addAll(vehicleInfos);
    }

    public NodeModel getSelectNode() {
        return selectNode;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setSelectNode(NodeModel selectNode) {
        this.selectNode = selectNode;
    }

    /**
     * Returns the field itself, so callers that change the map change this model's selection.
     */
    public Map<String, String> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Replaces the reference; passing null makes getSelectedMap return null, unlike the initial
     * empty map.
     */
    public void setSelectedMap(Map<String, String> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public Map<String, List<String>> getSelectListMap() {
        return selectListMap;
    }

    public void setSelectListMap(Map<String, List<String>> selectListMap) {
        this.selectListMap = selectListMap;
    }

    public EcuInfoEntity getEcuInfo() {
        return ecuInfo;
    }

    public void setEcuInfo(EcuInfoEntity ecuInfo) {
        this.ecuInfo = ecuInfo;
    }

    public VehicleInfoEntity getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfoEntity vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
