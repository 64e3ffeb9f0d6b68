package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;

import io.reactivex.Observable;

/**
 * Lookup of the vehicle models the auxiliary diagnosis covers.
 */
@RequestAction("/auxiliaryDiagnostic")
public interface IAuxModelInfoAction {

    /**
     * Models whose brand, series, model or controller matches the keyword, one page of them.
     */
    Observable<ResponseResult<AuxModelInfoListBean>> getModelInfo(String keyword);
}
