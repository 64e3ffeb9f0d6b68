/*
 * Implements the knowledge-base calls as GET requests. Each method gives a RequestBuilder whose
 * build names the action and fills a parameter map. That builder goes to build for single objects
 * or to buildList for lists, along with the class used to parse the reply. Only getList and getGet
 * send parameters; the category and top-five calls send an empty map.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeActionImpl extends BaseClientApiAction implements IKnowledgeAction {

    @Override
    public Observable<ResponseResult<List<Category>>> getCategory() {
        // buildList receives Category.class as the element type, so the reply is read as a List of
        // Category inside the ResponseResult.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("getCategory");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .build();
                return service.get(actionPath,parameterMap);
            }
        }, Category.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeData>> getList(final KnowledgeListRequestEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("list");
                // Each filter is added only when it is set, so an entity with nothing set sends an
                // empty parameter map.
                ParameterBuilder builder = ParameterBuilder.create();
                if (entity.getEcuSeries() != null ){
                    builder.addParam("ecuSeries",entity.getEcuSeries());
                }
                if (entity.getEcuModel() != null ){
                    builder.addParam("ecuModel",entity.getEcuModel());
                }
                if (entity.getVehicleSeries() != null ){
                    builder.addParam("vehicleSeries",entity.getVehicleSeries());
                }
                if (entity.getVehicleModel() != null ){
                    builder.addParam("vehicleModel",entity.getVehicleModel());
                }
                if (entity.getVehicleConfig() != null ){
                    builder.addParam("vehicleConfig",entity.getVehicleConfig());
                }

                // Null and zero both mean no assembly filter. Otherwise the name from
                // getAssemblyStyleName is sent under the key "assembly", not the number.
                Integer assemblyStyle = entity.getAssemblyStyle();
                if (assemblyStyle != null && assemblyStyle != 0){
                    builder.addParam("assembly",entity.getAssemblyStyleName());
                }
                // A supplier type of zero means no supplier filter.
                if (entity.getSupplierType() != 0){
                    builder.addParam("supplierType",entity.getSupplierType());
                }
                // dtType and otherParam are trimmed, so " P0300 " is sent as "P0300". An all-space
                // value is still sent, as an empty string.
                if (entity.getDtType() != null){
                    builder.addParam("dtType",entity.getDtType().trim());
                }
                if (entity.getOtherParam() != null){
                    builder.addParam("otherParam",entity.getOtherParam().trim());
                }
                Map<String, String> parameterMap = builder.build();
                return service.get(actionPath, parameterMap);
            }
        }, KnowledgeData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getGet(final long id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("get");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("id",id)
                        .build();
                return service.get(actionPath,parameterMap);
            }
        }, KnowledgeDetailData.class);
    }

    @Override
    public Observable<ResponseResult<List<String>>> getTop5DtType() {
        // String.class makes buildList read the reply as a plain list of strings.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("getTop5DtType");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .build();
                return service.get(actionPath,parameterMap);
            }
        }, String.class);
    }
}
