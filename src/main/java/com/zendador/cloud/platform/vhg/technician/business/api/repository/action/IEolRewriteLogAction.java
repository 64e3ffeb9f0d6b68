/*
 * Declares rewritelogs.do under "rxd-biz-pre-diagnosis/eolRewriteLog". It takes a diagnose record
 * id and an update time and answers with a String payload in a ResponseResult.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/eolRewriteLog")
public interface IEolRewriteLogAction extends IVhgBaseAction{

    String rewritelogs = "rewritelogs.do";
    /**
     * diagnoseRecordId is a String here, while ICanAction passes it as an int.
     */
    @RequestMethod(value = rewritelogs)
    Observable<ResponseResult<String>> rewritelogs(String diagnoseRecordId,
                                                   Long updateTime);
}
