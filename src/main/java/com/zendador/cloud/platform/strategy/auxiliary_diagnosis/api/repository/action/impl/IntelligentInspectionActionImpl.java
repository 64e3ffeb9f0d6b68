/*
 * Implements IIntelligentInspectionAction with two GET requests whose relative paths begin with
 * "intelligentDetection/" and are passed to the inherited getActionPath. Both send the same
 * vehicle filter keys as AuxDiagnosisActionImpl.getDtcInfo, and the projects query adds a fixed
 * mark and paging. Each method wraps its request in a RequestBuilder handed to the inherited
 * build, together with the class to decode into.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IIntelligentInspectionAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("")

public class IntelligentInspectionActionImpl extends BaseAuxDiagnosisApiAction implements IIntelligentInspectionAction {


    /*
     * 故障码
     * */
    @Override
    public Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getIntelligentDtcInfo(
            String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecModel, String markerId, String searchValue) {
        // Uses build with DtcListParentBena, so the answer is one object, not a list.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("intelligentDetection/faultInfos");
                // elecModel goes out as "elecSeriesId" and markerId as "assemblyMarkerId", the
                // same keys the auxiliary fault queries use; the other filters keep their names.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecModel)
                        .addParam("assemblyMarkerId", markerId)
                        .addParam("searchValue", searchValue)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosticKnowledgeDataModel.DtcListParentBena.class);
    }



    @Override
    public Observable<ResponseResult<DefaultDiagnosisKnowledgeDataModel>> getProjects(String vehicleSeriesId,
                                                                                    String vehicleModelId,
                                                                                    String assemblyId,
                                                                                    String elecModel,
                                                                                    String markerId,
                                                                                    String searchValue,
                                                                                    int currentPage,
                                                                                    int pageSize) {
        // Decodes into DefaultDiagnosisKnowledgeDataModel, the model the first
        // AuxDiagnosisActionImpl.initData uses for its paged fault query.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("intelligentDetection/projects");
                // mark is fixed to false on every call, so callers choose only the filters and the
                // paging. For example, currentPage 3 with pageSize 15 sends current=3, size=15.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecModel)
                        .addParam("assemblyMarkerId", markerId)
                        .addParam("searchValue", searchValue)
                        .addParam("mark", false)
                        .addParam("current", currentPage)
                        .addParam("size", pageSize)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosisKnowledgeDataModel.class);
    }
}
