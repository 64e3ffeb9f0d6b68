/*
 * Controls live parameter monitoring for a diagnosis session: an enter report, starting a monitor
 * over a set of parameters, and stopping it. Each method passes an anonymous RequestBuilder and a
 * result class to the inherited build. The builder's build() fills a string map from the session
 * getters plus the caller's arguments, then calls service. Start and stop both go out as POST, and
 * both carry a cid argument.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamMonitorAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 参数监视，汇报设备进入
 */
public class VHGParamMonitorActionImpl
        extends BaseVHGApiAction
        implements IParamMonitorAction {

    /**
     * Reports entry with diagnoseRecordId alone.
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


    /**
     * 启动参数监视
     * @param cid 命令ID
     * @param count 参数个数
     * @param ids 命令ID
     * @param idNames 参数名
     * @return
     */
    @Override
    public Observable<ResponseResult<String>> startMonitor(String cid, Integer count, String ids, String idNames){
        // The arguments are not declared final, yet the anonymous builder reads them, which Java 8
        // and later allow because they are effectively final. ids and idNames each go as one
        // string, with count and cid beside them, and the reply is read as a plain String.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("ids", ids)
                        .addParam("idNames", idNames)
                        .addParam("count", count)
                        .addParam("cid", cid)
                        .addParam("terminalType", terminalType())
                        .build();
                return service.post(getActionPath("startParamMonitor.do"), params);
            }
        }, String.class);
    }

    /**
     * 停止监视
     * @param cid 参数监视命令ID
     * @return
     */
    @Override
    public Observable<ResponseResult<String>> stopMonitor(String cid){
        // Sends the same four session values as startMonitor, takes only cid from the caller, and
        // also uses POST.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .build();
                return service.post(getActionPath("stopParamMonitor.do"), params);
            }
        }, String.class);
    }

}
