/*
 * Carries one result that pairs a list of trouble-code records with a list of vehicle records.
 * Setters store the given list reference and getters return it, so later changes to that list are
 * visible through the entity, and both lists are null until set.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.io.Serializable;
import java.util.List;

public class VHGOneKeyDiagnoseEntity implements Serializable {

    private List<DtcInfoEntity> dtcInfo;

    private List<VehicleInfoEntity> vehicleInfo;

    public List<DtcInfoEntity> getDtcInfo() {
        return dtcInfo;
    }

    public void setDtcInfo(List<DtcInfoEntity> dtcInfo) {
        this.dtcInfo = dtcInfo;
    }

    public List<VehicleInfoEntity> getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(List<VehicleInfoEntity> vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
