/*
 * Requests for a dynamic-test flow: an enter call, a fetch of test definitions, a notification
 * callback, a test setup, and starting and stopping monitoring. Every method has the same shape.
 * An anonymous RequestBuilder assembles a parameter map in build() and hands it to the inherited
 * service, and the inherited build or buildList maps the body to the declared type. Every call
 * except enter sends mcode, pid, diagnoseRecordId and terminalType from inherited accessors, and
 * setting, startMonitor and stopMonitor add a cid. enter and getTestInfo use GET, and the other
 * four use POST.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IDynamicTestAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGDynamicTestActionImpl extends BaseVHGApiAction implements IDynamicTestAction {
    /**
     * Only diagnoseRecordId is sent; the reply is a single VHGEnterActionEntity.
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

    @Override
    public Observable<ResponseResult<List<VHGDynamucTestInfoEntity>>> getTestInfo() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The four session values are the whole request; the method takes no arguments.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath("getDynamicTestInfo.do"), requestParams);
            }
        };
        // buildList maps the body to a list of VHGDynamucTestInfoEntity, matching the List return
        // type.
        return buildList(builder, VHGDynamucTestInfoEntity.class);
    }

    /**
     * action and input are passed through to setNotificationCallback.do along with the session
     * values; the reply is a single VHGNotificationEntity.
     */
    @Override
    public Observable<ResponseResult<VHGNotificationEntity>> setNotificationCallback(final int action, final String input) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("action", action)
                        .addParam("input", input)
                        .addParam("terminalType", terminalType())
                        .build();
                return service.post(getActionPath("setNotificationCallback.do"), requestParams);
            }
        };
        return build(builder, VHGNotificationEntity.class);
    }

    /**
     * Eight caller values go to setDynamicTest.do: cid, testSid, testSname, testTarget,
     * testCondition, testBuzhou, values and valueNames. testSid is a boxed Integer, unlike the int
     * action parameter of setNotificationCallback.
     */
    @Override
    public Observable<ResponseResult<String>> setting(final String cid, final Integer testSid, final String testSname, final String testTarget, final String testCondition, final String testBuzhou, final String values, final String valueNames) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Session values are read when build() runs, while the caller's values were fixed
                // when setting was called and captured as final fields of the anonymous builder.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("cid", cid)
                        .addParam("testSid", testSid)
                        .addParam("testCondition", testCondition)

                        .addParam("terminalType", terminalType())
                        .addParam("testSname", testSname)
                        .addParam("testTarget", testTarget)
                        .addParam("testBuzhou", testBuzhou)
                        .addParam("valueNames", valueNames)
                        .addParam("values", values)
                        .build();
                // Posted to setDynamicTest.do, not to the startDynamicTest.do path that
                // startMonitor uses.
                return service.post(getActionPath("setDynamicTest.do"), requestParams);
            }
        };
        // The reply is mapped to a String.
        return build(builder, String.class);
    }

    /**
     * ids and idNames are sent as single strings beside count. Nothing here splits or checks them,
     * so the service receives them exactly as given.
     */
    @Override
    public Observable<ResponseResult<String>> startMonitor(final String cid, final Integer count, final String ids, final String idNames) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("pid", pid())
                        .addParam("mcode", mcode())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("ids", ids)
                        .addParam("idNames", idNames)
                        .addParam("cid", cid)
                        .addParam("count", count)
                        .addParam("terminalType", terminalType())
                        .build();
                // The path is startDynamicTest.do even though the method is named startMonitor;
                // the matching stop call uses stopDynamicTestMonitor.do.
                return service.post(getActionPath("startDynamicTest.do"), requestParams);
            }
        };
        return build(builder, String.class);
    }

    /**
     * cid is not declared final, but the anonymous builder can still capture it because it is
     * never reassigned and so is effectively final.
     */
    @Override
    public Observable<ResponseResult<String>> stopMonitor(String cid) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .build();
                // Sends the four session values and cid by POST; the reply is mapped to a String
                // like startMonitor.
                return service.post(getActionPath("stopDynamicTestMonitor.do"), requestParams);
            }
        };
        return build(builder, String.class);
    }
}
