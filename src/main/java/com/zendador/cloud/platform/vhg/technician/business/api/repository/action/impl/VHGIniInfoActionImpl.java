/*
 * Reads and writes INI information for the current diagnosis session through three server actions:
 * an enter report, a read and a write. Each method passes an anonymous RequestBuilder and a result
 * class to the inherited build or buildList. The builder's build() gathers session values from
 * BaseVHGApiAction getters into a string map and calls service. Reads go out as GET, while the
 * write goes as POST with the caller's bean turned into JSON. Both the read and the write expect a
 * list of IniInfoEntity back.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIniInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGIniInfoActionImpl
        extends BaseVHGApiAction
        implements IIniInfoAction {

    /**
     * The same enter report as the other actions, sending only diagnoseRecordId.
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
    public Observable<ResponseResult<List<IniInfoEntity>>> readIniInfo(){
        // A GET with the four session values and no caller input; buildList types the reply as a
        // List of IniInfoEntity.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("mcode" , mcode())
                        .addParam("pid" , pid())
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .addParam("terminalType" , terminalType())
                        .build();
                return service.get(getActionPath("readIniInfo.do") , params);
            }
        }, IniInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<IniInfoEntity>>> writeIniinfo(final IniInfoResultBean infoResult) {
        // infoResult is final because the anonymous builder reads it later, and it is converted to
        // JSON only when build() runs, so the bean is sent in whatever state it has at that
        // moment.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> params = ParameterBuilder.create()
                        .addParam("mcode" , mcode())
                        .addParam("pid" , pid())
                        .addParam("diagnoseRecordId" , diagnoseRecordId())
                        .addParam("infos" , GsonConvertFactory.getInstance().toJson(infoResult))
                        .addParam("terminalType" , terminalType())
                        .build();
                // Uses POST, unlike the read in this class.
                return service.post(getActionPath("writeIniinfo.do") , params);
            }
        } , IniInfoEntity.class);
    }

}
