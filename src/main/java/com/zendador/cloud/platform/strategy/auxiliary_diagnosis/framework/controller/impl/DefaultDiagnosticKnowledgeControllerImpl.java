/*
 * Fetches the choices for the diagnostic knowledge query one level at a time: brands, series,
 * models, assemblies, and then components or fault codes, each as its own DataModelObservable.
 * Every method hands its request to $service() together with a ModelCallback subclass. That
 * subclass's apply writes exactly one list into the model returned by $model(), so an answer
 * changes only the list its own request owns. Any null data is stored as an empty ArrayList. Both
 * fault-code requests share DtcListCallback, so they feed the same DTC list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDiagnosticKnowledgeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * 这是一个默认的车型辅助诊断页面列表对象。
 * <p>
 * 调用的接口为：
 * <p/>
 * 获取品牌列表 VehicleRelationshipApi().getVehicleBrand()
 * <p/>
 * 获取车系列表 VehicleRelationshipApi().getVehicleSeries()
 * <p/>
 * 获取车型列表 VehicleRelationshipApi().getVehicleInfoByBelongId()
 * <p/>
 * 获取总成列表 VehicleRelationshipApi().getAssemblyList()
 * <p/>
 * 故障码、零部件 AuxDiagnosisApi().getDtcInfo() / getComponents()
 * <p/>
 * 智能检修故障码 IntelligentInspectionApi().getIntelligentDtcInfo()
 * <p>
 * Registered under its own name, since "DiagnosticKnowledgeController" belongs to
 * DefaultAuxDiagnosisTypeControllerImpl. Every request emits the bound model once: on success
 * with the fetched list set, on failure with that list emptied, successful false and a generic
 * message.
 * <p>
 * The parameter names of the Rmi contract come from an older screen. The model hands the query
 * screen's selection over in this order: getDtcInfo and getComponents get series, model, assembly,
 * marker, search value, electrical series; getIntelligentknowDtcinfo gets series, model, assembly,
 * electrical series, marker, search value.
 */
@RequiresDataModel(DefaultDiagnosticKnowledgeDataModel.class)
@Controller(name = RmiDiagnosticKnowledgeController.ControllerName)
public class DefaultDiagnosticKnowledgeControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultDiagnosticKnowledgeDataModel>
        implements RmiDiagnosticKnowledgeController {

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleBrand() {
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($VehicleRelationshipApi().getAction().getVehicleBrand())
                .execute(new ModelCallback<List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean>>(emitter) {
                    @Override
                    protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                                         List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> data) {
                        // A null answer, including the null that onFailure passes, is stored as an
                        // empty list.
                        dataModel.setVehicleBrandList(data == null ? new ArrayList<>() : data);
                    }
                }));
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleSeries() {
        // Series are fetched without a brand id, so this result does not depend on an earlier
        // getVehicleBrand call.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($VehicleRelationshipApi().getAction().getVehicleSeries())
                .execute(new ModelCallback<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>(emitter) {
                    @Override
                    protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                                         List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data) {
                        dataModel.setVehicleSeriesList(data == null ? new ArrayList<>() : data);
                    }
                }));
    }

    /**
     * seriesId is the id of the series (or brand) whose models are listed; type is kept on the
     * model as the parent type of the list.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleInfoByBelongId(String type, String seriesId) {
        // Only seriesId is sent to the server; type stays local and is used only in apply.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($VehicleRelationshipApi().getAction().getVehicleInfoByBelongId(seriesId))
                .execute(new ModelCallback<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>(emitter) {
                    @Override
                    protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                                         List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data) {
                        // This line also runs on failure, because onFailure calls apply with null.
                        // After a failed call, the parent type is therefore the new one while the
                        // model list is empty.
                        dataModel.setVehicleParentType(type);
                        dataModel.setVehicleModelList(data == null ? new ArrayList<>() : data);
                    }
                }));
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getAssembly(String vehicleSeriesId, String vehicleModelId) {
        // The series and model ids are passed through in the same order; the answer fills the
        // assembly list.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($VehicleRelationshipApi().getAction().getAssemblyList(vehicleSeriesId, vehicleModelId))
                .execute(new ModelCallback<List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean>>(emitter) {
                    @Override
                    protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                                         List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data) {
                        dataModel.setVehicleAssemblyList(data == null ? new ArrayList<>() : data);
                    }
                }));
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getComponents(String vehicleSeriesId,
                                                                                  String vehicleModelId,
                                                                                  String assemblyId,
                                                                                  String assemblyMarkerId,
                                                                                  String searchValue,
                                                                                  String elecSeriesId) {
        // elecSeriesId moves from last to fourth place here. For example, the arguments (S, M, A,
        // K, Q, E) reach the action as (S, M, A, E, K, Q), that is series, model, assembly,
        // electrical series, marker, search value.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getComponents(vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue))
                .execute(new ModelCallback<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena>(emitter) {
                    @Override
                    protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                                         DefaultDiagnosticKnowledgeDataModel.DtcListParentBena data) {
                        // The answer is a wrapper and only its inner list is stored. A missing
                        // wrapper and a missing list both give an empty components list.
                        dataModel.setComponentsList(data == null || data.getList() == null ? new ArrayList<>() : data.getList());
                    }
                }));
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getDtcInfo(String vehicleSeriesId,
                                                                               String vehicleModelId,
                                                                               String assemblyId,
                                                                               String assemblyMarkerId,
                                                                               String searchValue,
                                                                               String elecSeriesId) {
        // The arguments are reordered exactly as in getComponents; the answer goes to the DTC list
        // through DtcListCallback.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getDtcInfo(vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue))
                .execute(new DtcListCallback(emitter)));
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getIntelligentknowDtcinfo(String vehicleSeriesId,
                                                                                              String vehicleModelId,
                                                                                              String assemblyId,
                                                                                              String elecSeriesId,
                                                                                              String assemblyMarkerId,
                                                                                              String searchValue) {
        // These parameters already arrive in the action's order, so they pass straight through.
        // Because the answer fills the same DTC list as getDtcInfo, whichever answer arrives last
        // decides its content.
        return DataModelObservable.<DefaultDiagnosticKnowledgeDataModel>put(emitter -> $service()
                .put($IntelligentInspectionApi().getAction()
                        .getIntelligentDtcInfo(vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue))
                .execute(new DtcListCallback(emitter)));
    }

    /**
     * Puts the fault codes of a DtcListParentBena answer into the DTC list of the model.
     */
    private class DtcListCallback extends ModelCallback<DefaultDiagnosticKnowledgeDataModel.DtcListParentBena> {

        DtcListCallback(ObservableEmitter<DefaultDiagnosticKnowledgeDataModel> emitter) {
            super(emitter);
        }

        @Override
        protected void apply(DefaultDiagnosticKnowledgeDataModel dataModel,
                             DefaultDiagnosticKnowledgeDataModel.DtcListParentBena data) {
            // Null handling matches the components list, but the result is written with
            // setDtcList.
            dataModel.setDtcList(data == null || data.getList() == null ? new ArrayList<>() : data.getList());
        }
    }

    /**
     * Emits the bound model once per answer. On success apply writes the answer's data into it; on
     * failure apply gets null, so the list it fills is emptied.
     */
    private abstract class ModelCallback<T> implements Callback<ResponseResult<T>> {

        /**
         * Emitter of the DataModelObservable that built this callback. Each answer produces one
         * onNext, and no onComplete is sent from here.
         */
        private final ObservableEmitter<DefaultDiagnosticKnowledgeDataModel> emitter;

        ModelCallback(ObservableEmitter<DefaultDiagnosticKnowledgeDataModel> emitter) {
            this.emitter = emitter;
        }

        /**
         * Called on both the success and the failure path, so every implementation must accept
         * null data, which stands for failure.
         */
        protected abstract void apply(DefaultDiagnosticKnowledgeDataModel dataModel, T data);

        @Override
        public void onSuccess(ResponseResult<T> result) {
            // Writes into the model from $model() rather than one built from the answer. Since
            // apply sets only one list, the other lists already in that model are left untouched.
            DefaultDiagnosticKnowledgeDataModel dataModel = $model();
            apply(dataModel, result.getData());
            dataModel.setSuccessful(true);
            // On success the server's own message is used, not a local string.
            dataModel.setMessage(result.getMsg());
            emitter.onNext(dataModel);
        }

        @Override
        public void onFailure(ErrorResult errorResult) {
            DefaultDiagnosticKnowledgeDataModel dataModel = $model();
            // Passing null clears the list this request owns, so no entries from an earlier answer
            // remain after a failure.
            apply(dataModel, null);
            dataModel.setSuccessful(false);
            // The ErrorResult is not read; every failure gets the same localized text.
            dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
            emitter.onNext(dataModel);
        }
    }
}
