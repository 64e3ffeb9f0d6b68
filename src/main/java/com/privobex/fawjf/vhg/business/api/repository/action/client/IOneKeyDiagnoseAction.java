package com.privobex.fawjf.vhg.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.privobex.fawjf.vhg.business.api.domain.UdsOneKeyDiagnoseEntity;

import io.reactivex.Observable;

/**
 * 一键诊断信息接口
 * */
@RequestAction("rxd-biz-pre-diagnosis/oneKeyDiagnose")
public interface IOneKeyDiagnoseAction {

    //原数据获取接口
    String simulateVehicleDtcInfo = "simulateVehicleDtcInfo.do";

    //数据获取接口
    String udsVehicleDtcInfo = "udsGetVehicleDtcInfo.do";

    /**
     * 原数据获取接口
     * */
    @RequestMethod(simulateVehicleDtcInfo)
    Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> simulateVehicleDtcInfo();

    /**
     * 数据获取接口
     * */
    @RequestMethod(udsVehicleDtcInfo)
    Observable<ResponseResult<UdsOneKeyDiagnoseEntity>> udsVehicleDtcInfo(String channelInfo);
}
