/*
 * Implements IVehicleRelationshipAction as list-returning GET requests under the "intelligentPush"
 * action. Each method calls the inherited buildList with the element class of its answer:
 * VehicleBrandListBean for brands and VehicleListBean for the rest. The brand and series lists
 * take no filters. The others narrow by a parent id or by series, model and, optionally, an
 * assembly series.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("intelligentPush")
public class VehicleRelationshipActionImpl extends BaseAuxDiagnosisApiAction implements IVehicleRelationshipAction {

    /*
     * 获取品牌数据列表
     * */
    @Override
    public Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean>>> getVehicleBrand() {
        // Uses buildList because brands come back as a list of VehicleBrandListBean.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("brands");
                // No filters: the parameter map is built empty, so the request carries no query
                // keys.
                Map<String, String> params = ParameterBuilder.create()
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean.class);
    }

    @Override
    public Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getVehicleSeries() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Follows the same empty-map pattern as getVehicleBrand, on "vehicleSeries", and
                // decodes into VehicleListBean.
                String path = getActionPath("vehicleSeries");
                Map<String, String> params = ParameterBuilder.create()
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.VehicleListBean.class);
    }

    @Override
    public Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getVehicleInfoByBelongId(String id) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("vehicleInfoByBelongId");
                // The id argument is sent as "belongId"; for example, id "42" gives belongId=42.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("belongId",id)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.VehicleListBean.class);
    }

    @Override
    public Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getAssemblyList(String vehicleSeriesId,
                                                                                                                String vehilceModelId) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("getAssemblies");
                // vehilceModelId goes out as "vehicleModelId"; this overload sends no
                // "elecSeriesId" key.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehilceModelId)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.VehicleListBean.class);
    }

    /**
     * Returns VehicleListBean elements like the two-argument overload, so callers can handle both
     * answers alike.
     */
    @Override
    public Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getAssemblyList(String vehicleSeriesId,
                                                                                                                String vehilceModelId,
                                                                                                                String assemblySeriesId) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Uses the same "getAssemblies" path as the two-argument overload; the only
                // difference is the added key.
                String path = getActionPath("getAssemblies");
                // assemblySeriesId is sent as "elecSeriesId", the key the auxiliary fault and
                // solution queries use for the electrical series.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehilceModelId)
                        .addParam("elecSeriesId", assemblySeriesId)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.VehicleListBean.class);
    }
}
