package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.domain.ObdDtcTitleEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Titles of OBD fault codes for an ECU model.
 */
public interface IObdDtcInfoAction {

    Observable<ResponseResult<List<ObdDtcTitleEntity>>> getDtcTitle(List<String> dtcs, String ecuModel);
}
