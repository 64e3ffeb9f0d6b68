/*
 * Declares getVehicle under "rxd-biz-base-info/vehicle", which returns a VHGVehicleEntity for a
 * vin inside a ResponseResult and Observable. It also holds two more endpoint-name constants,
 * syncVehicleInfo and listVehiclesByUpdateTime.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-base-info/vehicle")
public interface IVehicleAction extends IVhgBaseAction{
    /**
     * Like the other base-info endpoint name, "add", it has no ".do" suffix.
     */
    String getVehicle = "getVehicle";
    @RequestMethod(value = getVehicle)
    Observable<ResponseResult<VHGVehicleEntity>> getVehicle(String vin);


    String syncVehicleInfo = "syncVehicleInfo";


    String listVehiclesByUpdateTime = "listVehiclesByUpdateTime";

}
