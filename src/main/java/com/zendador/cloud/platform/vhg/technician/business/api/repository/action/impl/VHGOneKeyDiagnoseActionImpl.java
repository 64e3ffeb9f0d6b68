/*
 * Fetches vehicle DTC information with a GET request whose only parameters are the terminal type
 * and mcode values from the inherited base action. The request is handed to the inherited build
 * together with VHGOneKeyDiagnoseEntity, the type the returned ResponseResult carries.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IOneKeyDiagnoseAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGOneKeyDiagnoseActionImpl extends BaseVHGApiAction implements IOneKeyDiagnoseAction {

    @Override
    public Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> getVehicleDtcInfo() {
        return build(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                // The parameters are gathered inside build(), so terminalType() and mcode() are
                // read each time the request is built, not when getVehicleDtcInfo() is called.
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("terminalType", terminalType())
                        .addParam("mcode", mcode())
                        .build();
                return service.get(getActionPath("getVehicleDtcInfo.do"), parameterMap);
            }
        }, VHGOneKeyDiagnoseEntity.class);
    }

}
