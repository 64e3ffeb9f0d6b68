/*
 * Declares endpoints under "rxd-biz-pre-diagnosis/iqa": enter, getCodeInfo to read a
 * VHGCodeInfoEntity, and writeCodeInfo to send a code string. Each is returned as an Observable of
 * ResponseResult.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGCodeInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/iqa")
public interface IIqaAction extends IVhgBaseAction{

    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    String getCodeInfo = "getCodeInfo.do";
    @RequestMethod(value = getCodeInfo)
    Observable<ResponseResult<VHGCodeInfoEntity>> getCodeInfo();


    /**
     * Read and write both answer with VHGCodeInfoEntity, so the write result has the same type as
     * a read.
     */
    String writeCodeInfo = "writeCodeInfo.do";
    @RequestMethod(value = writeCodeInfo)
    Observable<ResponseResult<VHGCodeInfoEntity>> writeCodeInfo(String code);

}
