/*
 * Declares the auxiliary-diagnosis queries: looking up diagnostic trouble codes, browsing the DTC
 * knowledge tree, and listing fault information, components and solutions. Most of them are
 * narrowed by vehicle brand, series, model, assembly, electrical series and marker ids, plus a
 * free-text searchValue. Every method returns an RxJava Observable carrying a ResponseResult that
 * wraps the decoded answer, either one data model or a list of them. AuxDiagnosisActionImpl turns
 * each method into a GET request under the "auxiliaryDiagnostic" action. The argument names here
 * are not always the query keys that go out, because the implementation renames several of them.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Renaming a caller should know about: elecModel or elecSeriesId goes out as "elecSeriesId",
 * markerId as "assemblyMarkerId", brandId as "vehicleBrandId", and paging arguments as "current"
 * and "size". getAuxDiagnosisData sends its code as "dtc", getInfoByDtc sends sId as "sid", and
 * getKnowledgeTabList sends id as "projectId". Paging is passed as int in the newer queries but as
 * String in getSolutionsList, where the strings are sent unchanged.
 */
@RequestAction("/auxiliaryDiagnostic")
public interface IAuxDiagnosisAction {
    /*
     * 根据故障码查询对应的信息
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getAuxDiagnosisData(String code, String vehicleSeries, String vehicleModel);

    /*
     * 智能检测数据
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByDtc(String sId, String vehicleSeries, String vehicleModel, String ecuModel, String dtc, boolean mark);

    /*
     * 列表数据
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId, String id, boolean mark);

    /*
     * 诊断知识树分类列表
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> getKnowledgeTabList(String dtTreeNodeId, String id, boolean mark);

    /*
     * 获取故障方案树形分类
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean>>> getSolutionTypesTabList(String vehicleSeriesId,
                                                                                                                    String vehicleModelId,
                                                                                                                    String assemblyId,
                                                                                                                    String searchValue,
                                                                                                                    String id,
                                                                                                                    String elecModel);

    /*
     * 获取故障方案内容
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> getSolutionsList(String vehicleSeriesId,
                                                                                                    String vehicleModelId,
                                                                                                    String assemblyId,
                                                                                                    String searchValue,
                                                                                                    String id,
                                                                                                    String elecModel,
                                                                                                    String typeId,
                                                                                                    String currentPage,
                                                                                                    String pageSize);

    /*
    * 故障码信息列表
    * */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getDtcInfo(String vehicleSeriesId,
                                                                                                 String vehicleModelId,
                                                                                                 String assemblyId,
                                                                                                 String elecModel,
                                                                                                 String markerId,
                                                                                                 String searchValue);

    /**
     * Paged fault-information query on "faultInfo/page" that decodes into
     * DefaultDiagnosisKnowledgeDataModel. brandId goes out as "vehicleBrandId", elecModel as
     * "elecSeriesId", markerId as "assemblyMarkerId", mark as "type", currentPage as "current" and
     * pageSize as "size"; the vehicle filters keep their own names. For example, mark 1,
     * currentPage 2 and pageSize 20 ask for type=1, current=2, size=20. The overload further down
     * hits the same path with an extra id and decodes into DefaultAuxDiagnosisInfoDataModel. The
     * two therefore differ in answer model and in parameter order: brandId is seventh here and
     * first there.
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDiagnosisKnowledgeDataModel>> initData(String vehicleSeriesId,
                                                                            String vehicleModelId,
                                                                            String assemblyId,
                                                                            String elecModel,
                                                                            String markerId,
                                                                            String searchValue,
                                                                            String brandId,
                                                                            int mark,
                                                                            int currentPage,
                                                                            int pageSize);


    /*
    * 零部件列表
    * */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getComponents(String vehicleSeriesId,
                                                                                                    String vehicleModelId,
                                                                                                    String assemblyId,
                                                                                                    String elecModel,
                                                                                                    String markerId,
                                                                                                    String searchValue);

    /**
     * Takes only the vehicle series and model ids and is typed to answer with a solution page
     * bean. It is not the assembly list that IVehicleRelationshipAction.getAssemblyList returns.
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> assemblies(String vehicleSeriesId,
                                                                                        String vehicleModelId);

    /*
     * 故障信息分页列表（含品牌及树节点）
     * Same "faultInfo/page" query as initData above, narrowed by brand and DTC tree node: brandId
     * goes out as "vehicleBrandId", id as "id", type as "type", current and size as themselves.
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisInfoDataModel>> initData(String brandId,
                                                                          String vehicleSeriesId,
                                                                          String vehicleModelId,
                                                                          String assemblyId,
                                                                          String elecSeriesId,
                                                                          String markerId,
                                                                          String searchValue,
                                                                          String id,
                                                                          int type,
                                                                          int current,
                                                                          int size);

    /*
     * 解决方案检索：方案类别及方案列表
     * The answer carries the solution types and the first page of solutions.
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionList(String brandId,
                                                                                       String vehicleSeriesId,
                                                                                       String vehicleModelId,
                                                                                       String assemblyId,
                                                                                       String elecSeriesId,
                                                                                       String markerId,
                                                                                       String searchValue,
                                                                                       String typeId,
                                                                                       int type,
                                                                                       int current,
                                                                                       int size);

    /*
     * 解决方案检索：某一方案类别下的方案列表
     * Same filters as searchSolutionList; the answer carries the solutions of typeId only.
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionInfoList(String brandId,
                                                                                           String vehicleSeriesId,
                                                                                           String vehicleModelId,
                                                                                           String assemblyId,
                                                                                           String elecSeriesId,
                                                                                           String markerId,
                                                                                           String searchValue,
                                                                                           String typeId,
                                                                                           int type,
                                                                                           int current,
                                                                                           int size);
}
