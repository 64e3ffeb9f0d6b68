/*
 * Implements IAuxDiagnosisAction as GET requests under the "auxiliaryDiagnostic" action. Each
 * method wraps its request in an anonymous RequestBuilder. Its build() resolves a relative action
 * name through the inherited getActionPath, turns the arguments into a query map with
 * ParameterBuilder, and calls the inherited service.get. The outer call to the inherited build or
 * buildList is given the class to decode the answer into: build for a single object, buildList for
 * a list. The two solution searches share searchSolutions and differ only in the path they pass to
 * it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds no fields of its own; every method depends only on its arguments and on the inherited
 * service and getActionPath.
 */
@RequestAction("auxiliaryDiagnostic")
public class AuxDiagnosisActionImpl extends BaseAuxDiagnosisApiAction implements IAuxDiagnosisAction {
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getAuxDiagnosisData(String data, String vehicleSeries, String vehicleModel) {
        // build receives the RequestBuilder together with the class the response is decoded into.
        // The request itself is created inside the callback's build().
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Relative action names such as "info" go through the inherited getActionPath
                // instead of being written as full paths here.
                String path = getActionPath("info");
                // The first argument (code in the interface, data here) leaves as "dtc", so the
                // server key differs from the Java name; vehicleSeries and vehicleModel keep their
                // names. Example: ("P0301", "S", "M") becomes dtc=P0301, vehicleSeries=S,
                // vehicleModel=M.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtc", data)
                        .addParam("vehicleSeries", vehicleSeries)
                        .addParam("vehicleModel", vehicleModel)
                        .build();
                // Returns the raw ResponseBody stream; decoding into DefaultAuxDiagnosisEntity is
                // left to the outer build call.
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByDtc(String sId, String vehicleSeries, String vehicleModel, String ecuModel, String dtc, boolean mark) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The "infoByDtc" query carries sId under the lowercase key "sid"; all other
                // arguments keep their names.
                String path = getActionPath("infoByDtc");
                // mark is a boolean handed straight to addParam. The map that build() returns
                // holds only strings, so the conversion to text happens inside ParameterBuilder.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("sid", sId)
                        .addParam("vehicleSeries", vehicleSeries)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("ecuModel", ecuModel)
                        .addParam("dtc", dtc)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId, String id, boolean mark) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Decodes into the same entity class as getInfoByDtc, but selects by vehicle
                // series, model and assembly ids plus an id instead of by a trouble code.
                String path = getActionPath("infoByValue");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("id", id)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> getKnowledgeTabList(String dtTreeNodeId, String id, boolean mark) {
        // Uses buildList because the answer is a list, with each element decoded into
        // DefaultDtcKnowledgeTabEntity.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("dtTreenode");
                // The id argument leaves as "projectId", next to dtTreeNodeId and mark under their
                // own names.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtTreeNodeId", dtTreeNodeId)
                        .addParam("projectId", id)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDtcKnowledgeTabEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean>>> getSolutionTypesTabList(String vehicleSeriesId
            , String vehicleModelId
            , String assemblyId
            , String searchValue
            , String id
            , String elecModel) {
        // Uses buildList again, because the solution types come back as a list of
        // SolutionTypesTabBean.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("project/solutionTypes");
                // The query keys are searchValue and id, each under its own name.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("searchValue", searchValue)
                        .addParam("id", id)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean.class);
    }

    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> getSolutionsList(String vehicleSeriesId, String vehicleModelId, String assemblyId, String searchValue, String id, String elecModel, String typeId, String currentPage, String pageSize) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("project/solutions");
                // Paging arrives as Strings and is sent unchanged: currentPage as "current" and
                // pageSize as "size". For example, "1" and "10" give current=1, size=10, alongside
                // typeId under its own name.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("searchValue", searchValue)
                        .addParam("id", id)
                        .addParam("typeId", typeId)
                        .addParam("current", currentPage)
                        .addParam("size", pageSize)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisListDataModel.SolutionsListBean.class);
    }

    @Override
    public Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getDtcInfo(String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecModel, String markerId, String searchValue) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The answer decodes into DtcListParentBena, one object rather than a list.
                String path = getActionPath("faultInfos");
                // elecModel goes out as "elecSeriesId" and markerId as "assemblyMarkerId".
                // getComponents and IntelligentInspectionActionImpl.getIntelligentDtcInfo send the
                // same six keys to their own paths. Example: (s1, m1, a1, e1, k1, "abs") gives
                // vehicleSeriesId=s1, vehicleModelId=m1, assemblyId=a1, elecSeriesId=e1,
                // assemblyMarkerId=k1, searchValue=abs.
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
    public Observable<ResponseResult<DefaultDiagnosisKnowledgeDataModel>> initData(String vehicleSeriesId,
                                                                                   String vehicleModelId,
                                                                                   String assemblyId,
                                                                                   String elecModel,
                                                                                   String markerId,
                                                                                   String searchValue,
                                                                                   String brandId,
                                                                                   int mark,
                                                                                   int currentPage,
                                                                                   int pageSize) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Shares "faultInfo/page" with the other initData overload; the two build
                // different maps and decode into different models.
                String path = getActionPath("faultInfo/page");
                // brandId is added first as "vehicleBrandId", although it is the seventh argument,
                // and mark goes out as "type". Example: mark 0, currentPage 1 and pageSize 20 give
                // type=0, current=1, size=20.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", brandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecModel)
                        .addParam("assemblyMarkerId", markerId)
                        .addParam("searchValue", searchValue)
                        .addParam("type", mark)
                        .addParam("current", currentPage)
                        .addParam("size", pageSize)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDiagnosisKnowledgeDataModel.class);
    }

    @Override
    public Observable<ResponseResult<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>> getComponents(String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecModel, String markerId, String searchValue) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Sends the same filter keys as getDtcInfo, but to "components"; the answer
                // decodes into the same DtcListParentBena model.
                String path = getActionPath("components");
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
    public Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> assemblies(String vehicleSeriesId, String vehicleModelId) {
        return null;
    }

    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisInfoDataModel>> initData(String brandId,
                                                                                 String vehicleSeriesId,
                                                                                 String vehicleModelId,
                                                                                 String assemblyId,
                                                                                 String elecSeriesId,
                                                                                 String markerId,
                                                                                 String searchValue,
                                                                                 String id,
                                                                                 int type,
                                                                                 int current,
                                                                                 int size) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Same path as the first initData, so the server tells the two apart only by the
                // keys they send.
                String path = getActionPath("faultInfo/page");
                // Differs from the first overload only by the extra "id" key and the decode class;
                // type, current and size pass through under their own names.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", brandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", markerId)
                        .addParam("searchValue", searchValue)
                        .addParam("id", id)
                        .addParam("type", type)
                        .addParam("current", current)
                        .addParam("size", size)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisInfoDataModel.class);
    }

    @Override
    public Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionList(String brandId,
                                                                                              String vehicleSeriesId,
                                                                                              String vehicleModelId,
                                                                                              String assemblyId,
                                                                                              String elecSeriesId,
                                                                                              String markerId,
                                                                                              String searchValue,
                                                                                              String typeId,
                                                                                              int type,
                                                                                              int current,
                                                                                              int size) {
        // Delegates with the path "project/searchSolutions" and forwards every other argument in
        // the same order.
        return searchSolutions("project/searchSolutions", brandId, vehicleSeriesId, vehicleModelId, assemblyId,
                elecSeriesId, markerId, searchValue, typeId, type, current, size);
    }

    @Override
    public Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionInfoList(String brandId,
                                                                                                  String vehicleSeriesId,
                                                                                                  String vehicleModelId,
                                                                                                  String assemblyId,
                                                                                                  String elecSeriesId,
                                                                                                  String markerId,
                                                                                                  String searchValue,
                                                                                                  String typeId,
                                                                                                  int type,
                                                                                                  int current,
                                                                                                  int size) {
        // Delegates the same way with "project/searchSolutionInfos"; on the wire the path is the
        // only difference from searchSolutionList.
        return searchSolutions("project/searchSolutionInfos", brandId, vehicleSeriesId, vehicleModelId, assemblyId,
                elecSeriesId, markerId, searchValue, typeId, type, current, size);
    }

    /**
     * The two solution searches send the same parameters and differ only in the action path.
     */
    private Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutions(String action,
                                                                                            String brandId,
                                                                                            String vehicleSeriesId,
                                                                                            String vehicleModelId,
                                                                                            String assemblyId,
                                                                                            String elecSeriesId,
                                                                                            String markerId,
                                                                                            String searchValue,
                                                                                            String typeId,
                                                                                            int type,
                                                                                            int current,
                                                                                            int size) {
        // action and the other parameters are read inside the anonymous class, which Java allows
        // because none of them is reassigned in this method.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath(action);
                // markerId goes out as "assemblyMarkerId", and elecSeriesId keeps its own name.
                // typeId and type are separate keys: the first is a String id, the second an int.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", brandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", markerId)
                        .addParam("searchValue", searchValue)
                        .addParam("typeId", typeId)
                        .addParam("type", type)
                        .addParam("current", current)
                        .addParam("size", size)
                        .build();
                // Both searches decode into DefaultDtcInfoSolutionListDataModel, whichever path
                // was used.
                return service.get(path, params);
            }
        }, DefaultDtcInfoSolutionListDataModel.class);
    }
}
