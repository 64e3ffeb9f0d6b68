/*
 * Server call that adds one annual survey check record. The answer comes as an Observable of a
 * ResponseResult that holds text.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import io.reactivex.Observable;

/**
 * Server calls of the annual survey (inspection) records.
 */
public interface IAnnualSurveyAction {
    Observable<ResponseResult<String>> add(AnnualSurveyCheckRecordEntity record);
}
