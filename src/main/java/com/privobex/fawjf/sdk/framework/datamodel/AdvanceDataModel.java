/*
 * Extends the VHG connect data model with one extra field, a vehicle extend-info entity, read and
 * written through a plain getter and setter.
 */
package com.privobex.fawjf.sdk.framework.datamodel;

import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;

public class AdvanceDataModel extends VHGConnectDataModel {

    private VehicleExtendInfoEntity extendInfo;

    public VehicleExtendInfoEntity getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(VehicleExtendInfoEntity extendInfo) {
        this.extendInfo = extendInfo;
    }
}
