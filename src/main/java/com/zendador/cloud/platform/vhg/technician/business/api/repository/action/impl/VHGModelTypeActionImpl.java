/*
 * Asks the server to switch the diagnostic terminal into another mode in a single request. The
 * request is built through an anonymous RequestBuilder passed to the inherited build, with
 * String.class as the result type, so the parameter map is filled only when the base class calls
 * build().
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IModelTypeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGModelTypeActionImpl
        extends BaseVHGApiAction
        implements IModelTypeAction {

    /**
     * 切换诊断仪诊断模式
     * @param targetModel 切换模式
     * @return
     */
    @Override
    public Observable<ResponseResult<String>> switchMode(final String targetModel){
        // Unlike the other actions, it sends userName and omits pid and diagnoseRecordId;
        // targetModel is passed through exactly as given, with no check on its value.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("terminalType",terminalType())
                        .addParam("targetModel",targetModel)
                        .addParam("userName",userName())
                        .addParam("mcode",mcode())
                        .build();
                return service.get(getActionPath("switchMode.do") , params);
            }
        }, String.class);
    }
}
