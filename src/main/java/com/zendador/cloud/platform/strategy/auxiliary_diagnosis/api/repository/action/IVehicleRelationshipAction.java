/*
 * Declares the vehicle lookup lists served under the "intelligentPush" action: brands, vehicle
 * series, entries by a belonging id, and assemblies for a series and model. Every answer is a
 * ResponseResult holding a list, and VehicleRelationshipActionImpl decodes each list into a single
 * element type per call.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("intelligentPush")
public interface IVehicleRelationshipAction {

    /**
     * 获取品牌数据列表
     */
    Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean>>> getVehicleBrand();

    /*
     * 获取车系数据列表
     * */
    Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getVehicleSeries();

    /**
     * Lists the entries whose parent is the given id; the implementation sends that id as
     * "belongId" to "vehicleInfoByBelongId".
     */
    Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getVehicleInfoByBelongId(String id);

    /*
     * 获取总成数据列表
     * */
    Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getAssemblyList(String vehicleSeriesId,
                                                                                                  String vehilceModelId);

    /*
     * 获取总成数据列表（按总成系列）
     * assemblySeriesId goes out as "elecSeriesId", the key the other auxiliary queries use for it.
     */
    Observable<ResponseResult<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>> getAssemblyList(String vehicleSeriesId,
                                                                                                  String vehilceModelId,
                                                                                                  String assemblySeriesId);
}
