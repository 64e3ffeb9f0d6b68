/*
 * Sends the fault-code requests of a diagnosis session: an enter report, reading the code list,
 * clearing it, and fetching the detail of one code. Each method wraps an anonymous RequestBuilder
 * whose build() fills a string map from the session getters inherited from BaseVHGApiAction plus
 * the caller's argument, then issues a GET on an action path. The inherited build or buildList
 * receives the result class, so the reply is typed as one object or as a list. Because the map is
 * filled inside build(), session values are read whenever the base class calls it, not when the
 * public method is invoked.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGFaultCodeDetailEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IFaultCodeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGFaultCodeActionImpl
        extends BaseVHGApiAction
        implements IFaultCodeAction {

    /**
     * Only diagnoseRecordId is sent, while the other calls in this class also send mcode, pid and
     * terminalType.
     */
    @Override
    public Observable<ResponseResult<VHGEnterActionEntity>> enter(){
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .build();
                return service.get(getActionPath("enter.do") , params);
            }
        }, VHGEnterActionEntity.class);
    }


    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(final String idx){
        // buildList gets DtcInfoEntity.class, so the reply is typed as a List of DtcInfoEntity;
        // idx is final so the anonymous builder can read it when build() runs.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("mcode" , mcode())
                        .addParam("pid" , pid())
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .addParam("terminalType" , terminalType())
                        .addParam("idx" , idx)
                        .build();
                return service.get(getActionPath("getFaultCode.do") , params);
            }
        }, DtcInfoEntity.class);
    }

    /**
     * 清除故障码
     * @param idx
     * @return
     */
    @Override
    public Observable<ResponseResult<String>> clearFaultCode(final String idx){
        // Takes the same five parameters as getFaultCode and is also sent as a GET; the reply is
        // typed as a plain String.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("mcode" , mcode())
                        .addParam("pid" , pid())
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .addParam("terminalType" , terminalType())
                        .addParam("idx" , idx)
                        .build();
                return service.get(getActionPath("clearFaultCode.do") , params);
            }
        }, String.class);
    }


    @Override
    public Observable<ResponseResult<VHGFaultCodeDetailEntity>> getFaultCodeDetail(final String dtcId){
        // Sends dtcId in place of idx, together with the four session values, and reads the reply
        // as one VHGFaultCodeDetailEntity.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("dtcId" , dtcId)
                        .addParam("mcode" , mcode())
                        .addParam("terminalType" , terminalType())
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .addParam("pid" , pid())
                        .build();
                return service.get(getActionPath("getFaultCodeDetail.do") , params);
            }
        }, VHGFaultCodeDetailEntity.class);
    }

}
