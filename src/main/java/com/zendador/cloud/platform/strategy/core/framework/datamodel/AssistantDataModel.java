/*
 * Carries remote assistance state between the two sides of the conversation. Each field is a plain
 * property with no checks. Only status is renamed for Gson: SerializedName makes it read and write
 * as "code", while the other fields keep their own names. Until set, the objects and lists are
 * null, the status is 0 and the banner flag is false.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Remote assistance state: the diagnosis device, its ECUs or vehicles and the VIN sent with a
 * request, and the conversation status code (sent as "code", as UpdateStatusMsg reads it).
 */
public class AssistantDataModel extends DefaultDataModel {

    private DeviceInfoEntity deviceInfo;

    /**
     * The VIN sent along with a request, held apart from the vehicleInfos list.
     */
    private String extraVIN;

    private List<EcuInfoEntity> ecuInfos;

    private List<VehicleInfoEntity> vehicleInfos;

    /**
     * Carried like the field of the same name in RemoteRequestMsg.
     */
    private boolean showDetectionBottomBanner;

    private String remoteVersion;

    /**
     * Passing the default 0 to ConversationCode.parseCode gives ERROR_UNKNOWN, since no constant
     * has code 0.
     */
    @SerializedName("code")
    private int status;

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getExtraVIN() {
        return extraVIN;
    }

    public void setExtraVIN(String extraVIN) {
        this.extraVIN = extraVIN;
    }

    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }

    public boolean isShowDetectionBottomBanner() {
        return showDetectionBottomBanner;
    }

    public void setShowDetectionBottomBanner(boolean showDetectionBottomBanner) {
        this.showDetectionBottomBanner = showDetectionBottomBanner;
    }

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
