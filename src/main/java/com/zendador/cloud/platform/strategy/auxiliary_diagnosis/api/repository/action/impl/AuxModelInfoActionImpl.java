/*
 * Sends the model-info lookup as a GET request. An anonymous RequestBuilder resolves the
 * "modelInfo" path under this action, puts the keyword into a single query parameter and calls the
 * shared service. build receives that builder together with AuxModelInfoListBean.class and yields
 * the typed ResponseResult observable.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("auxiliaryDiagnostic")
public class AuxModelInfoActionImpl extends BaseAuxDiagnosisApiAction implements IAuxModelInfoAction {

    @Override
    public Observable<ResponseResult<AuxModelInfoListBean>> getModelInfo(String keyword) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // getActionPath places "modelInfo" under the action path this class declares with
                // @RequestAction.
                String path = getActionPath("modelInfo");
                // keyword is not checked here, so a null or empty value reaches ParameterBuilder
                // as it is.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("keyword", keyword)
                        .build();
                return service.get(path, params);
            }
        }, AuxModelInfoListBean.class);
    }
}
