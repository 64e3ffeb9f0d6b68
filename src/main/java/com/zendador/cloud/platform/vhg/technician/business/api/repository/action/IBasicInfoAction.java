/*
 * Declares two endpoints under "rxd-biz-pre-diagnosis/basicInfo". enter yields a
 * VHGEnterActionEntity and getBasicInfo yields a list of VHGBasicInfoEntity, both wrapped in a
 * ResponseResult inside an Observable.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/basicInfo")
public interface IBasicInfoAction extends IVhgBaseAction {

    /**
     * enter is the "enter.do" constant inherited from IVhgBaseAction, and every interface here
     * that declares an enter method uses it.
     */
    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    String getBasicInfo = "getBasicInfo.do";
    @RequestMethod(value = getBasicInfo)
    Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo();
}
