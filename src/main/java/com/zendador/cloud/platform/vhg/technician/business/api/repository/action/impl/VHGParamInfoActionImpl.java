/*
 * Fetches the parameter info list for the current diagnosis session in one GET request, and has no
 * enter report. The anonymous RequestBuilder fills its string map from the inherited session
 * getters only when the base class calls build().
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 获取参数信息
 */
public class VHGParamInfoActionImpl
        extends BaseVHGApiAction
        implements IParamInfoAction {

    /**
     * 获取参数信息
     * @return
     */
    @Override
    public Observable<ResponseResult<List<VHGParamInfoEntity>>> getParamInfo(){
        // buildList with VHGParamInfoEntity.class types the reply as a list; the request takes no
        // caller input, only mcode, pid, diagnoseRecordId and terminalType.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("getParamInfo.do"), params);
            }
        }, VHGParamInfoEntity.class);
    }
}
