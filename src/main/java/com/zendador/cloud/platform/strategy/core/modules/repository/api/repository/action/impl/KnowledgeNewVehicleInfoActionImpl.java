/*
 * Implements the vehicle lookups for the knowledge search as GET requests: brands take no
 * parameters, series take a brand id, and models take a brand id and a series id. Each method
 * passes buildCustom a Gson TypeToken for a list of KnowledgeDfData, which keeps the element type
 * at runtime despite erasure. The result comes back as an untyped Observable that callers must
 * cast.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 新的车型搜索
 */
public class KnowledgeNewVehicleInfoActionImpl extends BaseClientApiAction implements IKnowledgeNewVehicleInfoAction {

    @Override
    public Observable<Object> searchByBrand() {
        return buildCustom(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listBrands");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .build();
                return service.get(actionPath,parameterMap);
            }
        },new TypeToken<List<KnowledgeDfData>>(){}.getType());

    }

    @Override
    public Observable<Object> searchBySeries(final String brandId) {
        return buildCustom(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listSeries");
                ParameterBuilder builder = ParameterBuilder.create();
                // Unlike the knowledge list filters, these ids are added without a null check.
                builder.addParam("brandId",brandId);
                Map<String, String> parameterMap = builder.build();
                return service.get(actionPath,parameterMap);
            }
        },new TypeToken<List<KnowledgeDfData>>(){}.getType());
    }

    @Override
    public Observable<Object> searchByModel(final String brandId, final String seriesId) {
        return buildCustom(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listVehicleModel");
                ParameterBuilder builder = ParameterBuilder.create();
                builder.addParam("brandId",brandId);
                builder.addParam("seriesId",seriesId);
                Map<String, String> parameterMap = builder.build();
                return service.get(actionPath,parameterMap);
            }
        },new TypeToken<List<KnowledgeDfData>>(){}.getType());
    }

}
