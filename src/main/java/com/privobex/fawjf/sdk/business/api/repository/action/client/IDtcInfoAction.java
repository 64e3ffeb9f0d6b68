package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-alarm-monitor/alarm")
public interface IDtcInfoAction {
    /**
     * The constant getDtTitle holds the path "getDtTitle", while the method that uses it is named
     * getDtcTitle.
     */
    String dtcInfo = "dtcInfo";
    String getDtTitle = "getDtTitle";

    @RequestMethod(dtcInfo)
    Observable<ResponseResult<DtcInfosEntity>> dtcInfo(String dtc, String type, String ecuModel);

    /**
     * The whole list is posted as the request body, with the ECU model, and a list of the same
     * type comes back.
     */
    @RequestMethod(getDtTitle)
    Observable<ResponseResult<List<DtcTitleEntity>>> getDtcTitle(List<DtcTitleEntity> jsonParame, String ecuModel);
}
