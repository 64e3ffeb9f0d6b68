/*
 * Declares the remote calls of the dynamic test service under the
 * rxd-biz-pre-diagnosis/dynamicTest action path. Each call returns an RxJava Observable of a
 * ResponseResult. The String constants name the endpoint files, and the RequestMethod annotations
 * refer to them, so one value serves both the annotation and any code that builds the request
 * path.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("rxd-biz-pre-diagnosis/dynamicTest")
public interface IDynamicTestAction extends IVhgBaseAction {
    /**
     * Interface fields are implicitly static final compile-time constants, which is what lets them
     * be used as annotation values below.
     */
    String getTestInfo = "getDynamicTestInfo.do";
    String setTest = "setDynamicTest.do";
    String setNotificationCallback = "setNotificationCallback.do";
    String startMonitor = "startDynamicTest.do";
    String stopMonitor = "stopDynamicTestMonitor.do";

    /**
     * Unlike the other calls, enter names its endpoint with a literal rather than a constant.
     */
    @RequestMethod("enter.do")
    Observable<ResponseResult<VHGEnterActionEntity>> enter();

    @RequestMethod(getTestInfo)
    Observable<ResponseResult<List<VHGDynamucTestInfoEntity>>> getTestInfo();

    @RequestMethod(setTest)
    Observable<ResponseResult<String>> setting(String cid,Integer testSid,String testSname,String testTarget,String testCondition,String testBuzhou,String values,String valueNames);

    @RequestMethod(setNotificationCallback)
    Observable<ResponseResult<VHGNotificationEntity>> setNotificationCallback(int action, String input);

    @RequestMethod(startMonitor)
    Observable<ResponseResult<String>> startMonitor(String cid,Integer count,String ids,String idNames);

    @RequestMethod(stopMonitor)
    Observable<ResponseResult<String>> stopMonitor(String cid);
}
