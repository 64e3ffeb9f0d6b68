/*
 * Single shared store of what earlier box actions learned: the last box info, the read and clear
 * DTC kinds, and the vehicle list. Setting the box info empties both DTC lists, so they only hold
 * what was stored after the last box check; the vehicle list is reset to null separately by the
 * vehicle fault-code read. Fields are plain and set directly by the callers.
 */
package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the box told about the connected ECU, kept for the later actions of the same connection.
 */
public class CarBoxDataHolder {

    private BoxInfoJsonResult boxInfoJsonResult;
    private List<DtcType> ecuReadDtcTypes = new ArrayList<>();
    private List<DtcType> ecuClearDtcTypes = new ArrayList<>();
    /**
     * null means not loaded yet, unlike the DTC lists, which start empty; getVehicleInfoList in
     * CarBoxAssistantActionImpl tests for null.
     */
    private List<VehicleInfoEntity> vehicleInfoEntities;

    private CarBoxDataHolder() {
    }

    public static CarBoxDataHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, when the JVM initializes this nested
     * class.
     */
    private static class SingletonHolder {
        private static final CarBoxDataHolder INSTANCE = new CarBoxDataHolder();
    }

    public BoxInfoJsonResult getBoxInfoJsonResult() {
        return boxInfoJsonResult;
    }

    /**
     * A new connection starts over: the DTC kinds of the previous ECU are dropped.
     */
    public void setBoxInfoJsonResult(BoxInfoJsonResult boxInfoJsonResult) {
        this.boxInfoJsonResult = boxInfoJsonResult;
        this.ecuReadDtcTypes = new ArrayList<>();
        this.ecuClearDtcTypes = new ArrayList<>();
    }

    public List<DtcType> getEcuReadDtcTypes() {
        return ecuReadDtcTypes;
    }

    public void setEcuReadDtcTypes(List<DtcType> ecuReadDtcTypes) {
        this.ecuReadDtcTypes = ecuReadDtcTypes;
    }

    public List<DtcType> getEcuClearDtcTypes() {
        return ecuClearDtcTypes;
    }

    public void setEcuClearDtcTypes(List<DtcType> ecuClearDtcTypes) {
        this.ecuClearDtcTypes = ecuClearDtcTypes;
    }

    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }
}
