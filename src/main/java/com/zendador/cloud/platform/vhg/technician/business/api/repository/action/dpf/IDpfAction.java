/*
 * Declares the remote calls under the rxd-biz-pre-diagnosis/remoteDPF action path: entering,
 * reading fault codes, parameter info and test info, registering a notification callback, and
 * setting, starting and stopping a test monitor. Each call returns an Observable of a
 * ResponseResult. VHGDpfActionImpl builds the requests, passing these same constants to
 * getActionPath, so the annotation and the request use one endpoint name.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.dpf;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVhgBaseAction;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("rxd-biz-pre-diagnosis/remoteDPF")
public interface IDpfAction extends IVhgBaseAction {
    /**
     * Endpoint file names shared by the annotations here and by the request paths in
     * VHGDpfActionImpl, so editing one value changes both.
     */
    String getFaultCode = "getDPFFaultCode.do";
    String getParamInfo = "getParamInfo.do";
    String getTestInfo = "getDPFTestInfo.do";
    String setNotificationCallback = "setNotificationCallback.do";
    String setTest = "setDPFTest.do";
    String startMonitor = "startDPFTest.do";
    String stopMonitor = "stopDPFTestMonitor.do";

    /**
     * The enter endpoint is a literal here and again in VHGDpfActionImpl, so both places must be
     * changed together.
     */
    @RequestMethod("enter.do")
    Observable<ResponseResult<VHGEnterActionEntity>> enter();

    @RequestMethod(getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx);

    @RequestMethod(getParamInfo)
    Observable<ResponseResult<List<VHGParamInfoEntity>>> getParamInfo();

    @RequestMethod(getTestInfo)
    Observable<ResponseResult<List<VHGDynamucTestInfoEntity>>> getTestInfo();

    @RequestMethod(setNotificationCallback)
    Observable<ResponseResult<VHGNotificationEntity>> setNotificationCallback(int action, String input);

    /**
     * The Java method is named setting but maps to setDPFTest.do, and the implementation sends
     * each parameter under a key equal to its name.
     */
    @RequestMethod(setTest)
    Observable<ResponseResult<String>> setting(String cid,Integer testSid,String testSname,String testTarget,String testCondition,String testBuzhou,String values,String valueNames);

    @RequestMethod(startMonitor)
    Observable<ResponseResult<String>> startMonitor(String cid,Integer count,String ids,String idNames);

    @RequestMethod(stopMonitor)
    Observable<ResponseResult<String>> stopMonitor(String cid);
}
