/*
 * Implements the DPF remote calls by handing each request to the base class's build or buildList
 * helper as an anonymous RequestBuilder, together with the class the response is decoded into.
 * Each builder's build() method collects parameters in a map, mixing values from the base methods
 * mcode(), pid(), diagnoseRecordId() and terminalType() with the call's own arguments, then issues
 * the request through service. The three read calls and enter use service.get, while
 * setNotificationCallback and the set, start and stop calls use service.post.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.dpf;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGDpfActionImpl extends BaseVHGApiAction implements IDpfAction {
    @Override
    public Observable<ResponseResult<VHGEnterActionEntity>> enter() {
        // build is given VHGEnterActionEntity.class for a single object. The map inside is filled
        // only when build() runs, so diagnoseRecordId() is read at that moment rather than when
        // enter() is called.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                // enter sends only diagnoseRecordId, without the mcode, pid and terminalType that
                // every other call here adds.
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .build();

                // Uses the literal rather than a constant, matching the annotation in IDpfAction,
                // so the two must stay in step.
                return service.get(getActionPath("enter.do"),map);
            }
        },VHGEnterActionEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx) {
        // buildList takes the element class DtcInfoEntity, so the response is decoded as a list of
        // that type rather than a single object.
        return buildList(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                // The caller's idx is the only request-specific value, and the anonymous class can
                // read it because the parameter is never reassigned.
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("terminalType",terminalType())
                        .addParam("idx",idx)
                        .build();
                // getFaultCode here is the IDpfAction constant getDPFFaultCode.do, not the method
                // of the same name.
                return service.get(getActionPath(getFaultCode),map);
            }
        },DtcInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<VHGParamInfoEntity>>> getParamInfo() {
        // getParamInfo and getTestInfo send the same four base values and differ only in endpoint
        // and element class.
        return buildList(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("terminalType",terminalType())
                        .build();
                return service.get(getActionPath(getParamInfo),map);
            }
        },VHGParamInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<VHGDynamucTestInfoEntity>>> getTestInfo() {
        return buildList(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("terminalType",terminalType())
                        .build();
                // Resolves to getDPFTestInfo.do, not the getDynamicTestInfo.do of
                // IDynamicTestAction, even though both constants are named getTestInfo.
                return service.get(getActionPath(getTestInfo),map);
            }
        },VHGDynamucTestInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<VHGNotificationEntity>> setNotificationCallback(int action, String input) {
        // Returns a single VHGNotificationEntity, and the action code and input are sent alongside
        // the base values.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("action",action)
                        .addParam("input",input)
                        .addParam("terminalType",terminalType())
                        .build();
                // Unlike the read calls above, this one is sent with service.post to
                // setNotificationCallback.do.
                return service.post(getActionPath(setNotificationCallback),map);
            }
        },VHGNotificationEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> setting(String cid, Integer testSid,String testSname,String testTarget,String testCondition,String testBuzhou,String values,String valueNames) {
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                // Each argument is sent under a key equal to its parameter name, so renaming a key
                // changes the request the server receives.
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("terminalType",terminalType())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("cid",cid)
                        .addParam("testSid",testSid)
                        .addParam("testCondition",testCondition)
                        .addParam("testSname",testSname)
                        .addParam("testTarget",testTarget)
                        .addParam("testBuzhou",testBuzhou)
                        .addParam("valueNames",valueNames)
                        .addParam("values",values)
                        .build();
                // Posts to setDPFTest.do, and the reply is decoded as a plain String.
                return service.post(getActionPath(setTest),map);
            }
        },String.class);
    }

    @Override
    public Observable<ResponseResult<String>> startMonitor(String cid, Integer count, String ids, String idNames) {
        // startMonitor sends cid together with ids, idNames and count, on top of the four base
        // values.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("ids",ids)
                        .addParam("idNames",idNames)
                        .addParam("count",count)
                        .addParam("cid",cid)
                        .addParam("terminalType",terminalType())
                        .build();
                return service.post(getActionPath(startMonitor),map);
            }
        },String.class);
    }

    @Override
    public Observable<ResponseResult<String>> stopMonitor(String cid) {
        // Of the post calls, this sends the fewest call-specific values: only cid besides the four
        // base values.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build() {
                Map<String,String> map = ParameterBuilder.create()
                        .addParam("mcode",mcode())
                        .addParam("pid",pid())
                        .addParam("diagnoseRecordId",diagnoseRecordId())
                        .addParam("terminalType",terminalType())
                        .addParam("cid",cid)
                        .build();
                // The constant stopMonitor resolves to stopDPFTestMonitor.do, which differs in
                // form from the startDPFTest.do used to start a test.
                return service.post(getActionPath(stopMonitor),map);
            }
        },String.class);
    }

}
