/*
 * Data model carrying the connected vehicle entity; its setter keeps the VHGCacheManager singleton
 * holding the same entity as this object.
 */
package com.zendador.cloud.platform.vhg.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

public class VHGConnectDataModel extends DefaultDataModel {

    private VHGVehicleEntity vehicleEntity;

    public VHGVehicleEntity getVehicleEntity() {
        return vehicleEntity;
    }

    /**
     * Assigns the field first and then the cache, so both end up with the same value, null
     * included.
     */
    public void setVehicleEntity(VHGVehicleEntity vehicleEntity) {
        this.vehicleEntity = vehicleEntity;
        VHGCacheManager.getInstance().setVehicleEntity(vehicleEntity);
    }
}
