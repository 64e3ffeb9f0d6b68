/*
 * Declares endpoints under "rxd-biz-pre-diagnosis/can" to enter the section and to open and close
 * a CAN channel, each answered with a ResponseResult inside an Observable. Opening and closing
 * both take a connection type and return a String payload.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/can")
public interface ICanAction extends IVhgBaseAction {

    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    String openCanChannel = "openCanChannel.do";
    /**
     * Opening also needs the diagnose record id and terminal type, whose key names are declared in
     * IVhgBaseAction.
     */
    @RequestMethod(value = openCanChannel)
    Observable<ResponseResult<String>> openCanChannel(String connectionType,
                                                                      int diagnoseRecordId,
                                                                      int terminalType);


    String closeCanChannel = "closeCanChannel.do";
    @RequestMethod(value = closeCanChannel)
    Observable<ResponseResult<String>> closeCanChannel(String connectionType);
}
