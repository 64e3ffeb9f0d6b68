/*
 * Two calls for a basic-information screen. enter() sends only diagnoseRecordId to enter.do and
 * maps a single VHGEnterActionEntity. getBasicInfo() sends mcode, pid, diagnoseRecordId and
 * terminalType to getBasicInfo.do and maps the reply to a list of VHGBasicInfoEntity. Both read
 * the inherited accessors only when the anonymous builder's build() runs.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IBasicInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGBasicInfoActionImpl extends BaseVHGApiAction implements IBasicInfoAction {
    @Override
    public Observable<ResponseResult<VHGEnterActionEntity>> enter() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // diagnoseRecordId is the only parameter; mcode and terminalType are not sent on
                // this path.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .build();
                return service.get(getActionPath("enter.do"), requestParams);
            }
        };
        return build(builder, VHGEnterActionEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Four inherited session values make up the whole request, because the method
                // takes no arguments of its own.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("getBasicInfo.do"), requestParams);
            }
        };
        // buildList is used because the declared result is a List; VHGBasicInfoEntity.class is the
        // element type.
        return buildList(builder, VHGBasicInfoEntity.class);
    }
}
