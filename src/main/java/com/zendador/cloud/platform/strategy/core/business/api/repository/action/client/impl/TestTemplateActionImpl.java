/*
 * Requests the list of function-test templates from the client API and chooses which filter fields
 * to send from the current client function mode. listTemplate wraps the parameter assembly in an
 * anonymous RequestBuilder and hands it to the inherited buildList, with TemplateEntity as the
 * element type. The POST to the "list" action is issued from the builder's build method.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 功能测试模板Action实现
 */
public class TestTemplateActionImpl extends BaseClientApiAction implements ITestTemplateAction {

    @Override
    public Observable<ResponseResult<List<TemplateEntity>>> listTemplate(final String vehicleSeries, final String vehicleModel, final String vehicleConfig, final String ecuSeries, final String ecuModel, final String category) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("list");
                ParameterBuilder parameters = ParameterBuilder.create();
                // Assembly mode sends supplierType "1" and filters by ecuSeries, ignoring the
                // three vehicle arguments. Every other mode sends "2" with the vehicle series,
                // config and model, and ignores ecuSeries.
                if (CommonUtils.getClientMode() == ClientFunctionMode.Assembly) {
                    parameters.addParam("supplierType", String.valueOf(1));
                    parameters.addParam("ecuSeries", ecuSeries);
                } else {
                    parameters.addParam("supplierType", String.valueOf(2));
                    parameters.addParam("vehicleSeries", vehicleSeries);
                    parameters.addParam("vehicleConfig", vehicleConfig);
                    parameters.addParam("vehicleModel", vehicleModel);
                }
                // ecuModel and category are sent in both modes.
                parameters.addParam("ecuModel", ecuModel);
                parameters.addParam("category", category);

                return service.post(actionPath, parameters.build());
            }
        }, TemplateEntity.class);
    }
}
