/*
 * Looks up a single vehicle by VIN. The VIN becomes the only GET parameter, and the inherited
 * build wraps the request with VHGVehicleEntity as the result type.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVehicleAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGVehicleActionImpl extends BaseVHGApiAction implements IVehicleAction {

    @Override
    public Observable<ResponseResult<VHGVehicleEntity>> getVehicle(final String vin) {
        return build(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .build();
                // This action name has no suffix, unlike getVehicleDtcInfo.do, and getActionPath
                // receives it as written.
                return service.get(getActionPath("getVehicle"), parameterMap);
            }
        }, VHGVehicleEntity.class);
    }

}
