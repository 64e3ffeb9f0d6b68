/*
 * Declares three knowledge-lookup calls under one action. One is a tab query keyed by five ECU and
 * part identifiers. The other two are list searches, one for DTCs and one for schemes, and each
 * takes a current and size pair before its search text. Every call returns its result list wrapped
 * in a ResponseResult observable.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-dtc-knowledge-frontend-api")
public interface IAuxQueryAction {

    String QUERY_TAB = "intelligentDetection/query";
    String QUERY_DTC = "diagnosisReport/searchDtc";
    String QUERY_SCHEME = "diagnosisReport/searchSpecial";

    @RequestMethod(QUERY_TAB)
    Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> queryTab(String ecuCode,
                                                                            String ecuModel,
                                                                            String ecuType,
                                                                            String pcode,
                                                                            String partNumber);

    @RequestMethod(QUERY_DTC)
    Observable<ResponseResult<List<KnowledgeDtcEntity>>> queryDtc(int current, int size, String dtc);

    @RequestMethod(QUERY_SCHEME)
    Observable<ResponseResult<List<KnowledgeSchemeEntity>>> queryScheme(int current, int size, int scope, String content, String scheme);
}
