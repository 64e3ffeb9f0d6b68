/*
 * Issues two GET diagnosis requests to the VHG backend. One fetches simulated vehicle DTC info,
 * and the other fetches UDS DTC info for a given channel. Both identify the vehicle only by the
 * inherited mcode() and terminalType(), which are read each time build() runs. The results are
 * typed as VHGOneKeyDiagnoseEntity and UdsOneKeyDiagnoseEntity.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.ids.business.api.domain.UdsOneKeyDiagnoseEntity;
import com.privobex.fawjf.ids.business.api.repository.action.IOneKeyDiagnoseAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class OneKeyDiagnoseActionImpl extends BaseVHGApiAction implements IOneKeyDiagnoseAction {

    /**
     * Holder whose private static field is created on the first call to get().
     */
    protected static class Inner {
        private static final OneKeyDiagnoseActionImpl INSTANCE = new OneKeyDiagnoseActionImpl();
    }

    public static OneKeyDiagnoseActionImpl get() {
        return OneKeyDiagnoseActionImpl.Inner.INSTANCE;
    }

    /**
     * Protected, so instances outside subclasses and this package come from get().
     */
    protected OneKeyDiagnoseActionImpl() {
    }

    @Override
    public Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> simulateVehicleDtcInfo() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Unlike the condition check, there is no fallback here. Whatever mcode() and
                // terminalType() return is sent as is.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                // 一键诊断
                return service.get(getActionPath("simulateVehicleDtcInfo.do"), parameter);
            }
        }, VHGOneKeyDiagnoseEntity.class);
    }

    @Override
    public Observable<ResponseResult<UdsOneKeyDiagnoseEntity>> udsVehicleDtcInfo(final String channelInfo) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The UDS variant adds the caller's channelInfo to the same vehicle identifiers.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("channelInfo", channelInfo)
                        .addParam("terminalType", terminalType()).build();
                return service.get(getActionPath("udsGetVehicleDtcInfo.do"), parameter);
            }
        }, UdsOneKeyDiagnoseEntity.class);
    }
}
