/*
 * Client calls for an annual-survey flow against the VHG service. Each method wraps an anonymous
 * RequestBuilder whose build() puts the inherited terminalType and mcode values, plus any caller
 * arguments, into a parameter map. It sends that map to a named .do action through the inherited
 * service. The builder and a target class then go to the inherited build or buildList, which
 * supply the typed ResponseResult observable. Three of the five methods address connectEcu.do and
 * differ only in extra parameters and in the type the reply is mapped to.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IAnnualSurveyVHGAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGAnnualSurveyActionImpl extends BaseVHGApiAction implements IAnnualSurveyVHGAction {

    /**
     * No-argument variant that sends only terminalType and mcode; the reply is mapped to
     * VHGConnectOBDEcuEntity.
     */
    @Override
    public Observable<ResponseResult<VHGConnectOBDEcuEntity>> connectOBDEcu() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The map is built inside build() rather than in the method body, so mcode() and
                // terminalType() are read each time build() runs, not when connectOBDEcu is
                // called.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("terminalType", terminalType())
                        .addParam("mcode", mcode())
                        .build();
                return service.get(getActionPath("connectEcu.do"), requestParams);
            }
        };
        // build, not buildList, because a single VHGConnectOBDEcuEntity is declared; the class
        // argument tells the inherited code what to map the body to.
        return build(builder, VHGConnectOBDEcuEntity.class);
    }

    /**
     * Overload taking an id that uses the same connectEcu.do path as the no-argument form. The id
     * is sent as searchId and the reply is mapped to VHGConnectEcuEntity instead. id is final so
     * the anonymous builder can capture it.
     */
    @Override
    public Observable<ResponseResult<VHGConnectEcuEntity>> connectOBDEcu(final int id) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("searchId", id)
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("connectEcu.do"), requestParams);
            }
        };
        return build(builder, VHGConnectEcuEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<EcuInfoEntity>>> searchOBDEcu() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("terminalType", terminalType())
                        .addParam("mcode", mcode())
                        .build();
                return service.get(getActionPath("searchEcu.do"), requestParams);
            }
        };
        // buildList with EcuInfoEntity.class matches the List<EcuInfoEntity> return type; the
        // class names the element type, not the list.
        return buildList(builder, EcuInfoEntity.class);
    }

    /**
     * Sends idx alongside mcode and terminalType to connectEcu.do and maps the reply to a list of
     * DtcInfoEntity through buildList.
     */
    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(final String idx) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("idx", idx)
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("connectEcu.do"), requestParams);
            }
        };
        return buildList(builder, DtcInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<Object>> startParamMonitor(final String cid) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("cid", cid)
                        .addParam("terminalType", terminalType())
                        .build();
                // Unlike the other calls in this class, this one goes through service.post,
                // carrying mcode, cid and terminalType.
                return service.post(getActionPath("startParamMonitor.do"), requestParams);
            }
        };
        // Object.class is passed, so the result payload is declared only as Object.
        return build(builder, Object.class);
    }
}
