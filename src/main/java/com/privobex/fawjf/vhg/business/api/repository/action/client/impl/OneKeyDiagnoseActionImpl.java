/*
 * Implements the two one-key diagnosis requests as HTTP GETs through the BaseVHGApiAction helpers.
 * Each method passes build() an anonymous RequestBuilder, whose own build() collects query
 * parameters, takes mcode() and terminalType() from the base class, and calls service.get with the
 * action path. The result class is passed alongside, so the base can turn the response body into a
 * typed ResponseResult. One shared instance is held in a nested holder class and reached through
 * get().
 */
package com.privobex.fawjf.vhg.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.vhg.business.api.domain.UdsOneKeyDiagnoseEntity;
import com.privobex.fawjf.vhg.business.api.repository.action.client.IOneKeyDiagnoseAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class OneKeyDiagnoseActionImpl extends BaseVHGApiAction implements IOneKeyDiagnoseAction {

    /**
     * Returns the holder's instance, which is created when Inner is first loaded, so it is built
     * lazily and only once per class loader.
     */
    public static OneKeyDiagnoseActionImpl get(){
        return Inner.sInstance;
    }

    protected OneKeyDiagnoseActionImpl() {

    }

    @Override
    public Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> simulateVehicleDtcInfo() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> maps = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(simulateVehicleDtcInfo), maps);
            }
        }, VHGOneKeyDiagnoseEntity.class);
    }

    @Override
    public Observable<ResponseResult<UdsOneKeyDiagnoseEntity>> udsVehicleDtcInfo(String channelInfo) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Uses the same parameters as the simulate request, plus channelInfo passed
                // through as given.
                Map<String, String> maps = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("channelInfo", channelInfo)
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(udsVehicleDtcInfo), maps);
            }
        }, UdsOneKeyDiagnoseEntity.class);
    }

    /**
     * Holder class whose static initializer creates the single instance returned by get().
     */
    protected static class Inner {
        private static OneKeyDiagnoseActionImpl sInstance = new OneKeyDiagnoseActionImpl();
    }

}
