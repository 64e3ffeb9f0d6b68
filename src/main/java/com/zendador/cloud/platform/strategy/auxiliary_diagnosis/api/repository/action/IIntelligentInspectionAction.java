/*
 * Declares the two intelligent-detection queries: a DTC list filtered by vehicle series, model,
 * assembly, electrical series, marker and search text, and a paged project list under the same
 * filters. IntelligentInspectionActionImpl sends both as GET requests whose relative paths begin
 * with "intelligentDetection/".
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;

import io.reactivex.Observable;

@RequestAction("")
public interface IIntelligentInspectionAction {

    /*
    * 故障码信息列表
    * */
    Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getIntelligentDtcInfo(String vehicleSeriesId,
                                                                                                 String vehicleModelId,
                                                                                                 String assemblyId,
                                                                                                 String elecModel,
                                                                                                 String markerId,
                                                                                                 String searchValue);



    /**
     * Paged project query whose currentPage and pageSize go out as "current" and "size". The
     * implementation adds mark=false on every call, so callers cannot set it through this method.
     * The answer decodes into DefaultDiagnosisKnowledgeDataModel, the same model the first
     * IAuxDiagnosisAction.initData returns.
     */
    Observable<ResponseResult<DefaultDiagnosisKnowledgeDataModel>> getProjects(String vehicleSeriesId,
                                                                                String vehicleModelId,
                                                                                String assemblyId,
                                                                                String elecModel,
                                                                                String markerId,
                                                                                String searchValue,
                                                                                int currentPage,
                                                                                int pageSize);

}
