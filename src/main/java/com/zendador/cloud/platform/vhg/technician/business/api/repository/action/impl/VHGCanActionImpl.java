/*
 * Calls that enter a CAN screen and open and close a CAN channel on the VHG service. enter() sends
 * only diagnoseRecordId to enter.do with a GET. openCanChannel and closeCanChannel both POST pid,
 * mcode, diagnoseRecordId, terminalType and cid, and the open call adds canIndex and baud. Each
 * method builds its parameters lazily in an anonymous RequestBuilder and hands it to the inherited
 * build with the result class.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.ICanAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGCanActionImpl extends BaseVHGApiAction implements ICanAction {
    /**
     * Same request as the other enter actions: one diagnoseRecordId parameter, mapped to a single
     * VHGEnterActionEntity.
     */
    @Override
    public Observable<ResponseResult<VHGEnterActionEntity>> enter() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .build();
                return service.get(getActionPath("enter.do"), requestParams);
            }
        };
        return build(builder, VHGEnterActionEntity.class);
    }

    /**
     * cid, canIndex and baud are final so the anonymous builder can capture them. The two ints are
     * handed to addParam as numbers, while the built map holds String values.
     */
    @Override
    public Observable<ResponseResult<String>> openCanChannel(final String cid, final int canIndex, final int baud) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The caller's channel choice is combined here with session values from the
                // inherited accessors, which are read when build() runs rather than when
                // openCanChannel is called.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("pid", pid())
                        .addParam("mcode", mcode())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("baud", baud)
                        .addParam("cid", cid)
                        .addParam("terminalType", terminalType())
                        .addParam("canIndex", canIndex)
                        .build();
                // POST rather than GET, as in closeCanChannel below.
                return service.post(getActionPath("openCanChannel.do"), requestParams);
            }
        };
        // The reply is mapped to a plain String through build.
        return build(builder, String.class);
    }

    /**
     * The close request carries cid and the same four session values as openCanChannel, but not
     * canIndex or baud.
     */
    @Override
    public Observable<ResponseResult<String>> closeCanChannel(final String cid) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("pid", pid())
                        .addParam("mcode", mcode())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .build();
                return service.post(getActionPath("closeCanChannel.do"), requestParams);
            }
        };
        // Returns the same String-typed result as openCanChannel.
        return build(builder, String.class);
    }
}
