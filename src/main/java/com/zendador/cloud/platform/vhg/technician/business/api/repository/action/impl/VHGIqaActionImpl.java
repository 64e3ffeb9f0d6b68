/*
 * Handles calibration-code requests for a diagnosis session: an enter report, reading the code
 * info, and writing it back. Every method hands an anonymous RequestBuilder and a single result
 * class to the inherited build, so each call yields one typed object rather than a list. The
 * builder's build() reads mcode, pid, diagnoseRecordId and terminalType from the base class at the
 * moment it runs. Reads are issued as GET and the write as POST.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGCodeInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIqaAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 标定编码，汇报设备进入动作
 */
public class VHGIqaActionImpl
        extends BaseVHGApiAction
        implements IIqaAction {

    /**
     * Sends only diagnoseRecordId, while the other two calls add mcode, pid and terminalType.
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
     * 获取标定编码信息
     * @return
     */
    @Override
    public Observable<ResponseResult<VHGCodeInfoEntity>> getCodeInfo(){
        // A GET with the four session values; the reply is read as a single VHGCodeInfoEntity, not
        // a list.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("getCodeInfo.do"), params);
            }
        }, VHGCodeInfoEntity.class);
    }

    /**
     * 写入标定编码信息
     * @param json
     * @return
     */
    @Override
    public Observable<ResponseResult<VHGCodeInfoEntity>> writeCodeInfo(final String json){
        // json is passed through unchanged under the json key, with no conversion here, so the
        // caller must supply text that is already encoded; the reply is read as a
        // VHGCodeInfoEntity.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .addParam("json", json)
                        .build();
                // POST is the only non-GET call in this class.
                return service.post(getActionPath("writeCodeInfo.do"), params);
            }
        }, VHGCodeInfoEntity.class);
    }
}
