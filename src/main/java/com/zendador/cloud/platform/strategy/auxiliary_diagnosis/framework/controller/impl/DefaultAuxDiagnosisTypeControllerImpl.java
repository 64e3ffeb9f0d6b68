/*
 * Fetches the pick lists for an auxiliary diagnosis screen: vehicle brands, series, models under a
 * parent, assemblies, DTC codes and components. Each public method wraps one API call in a
 * DataModelObservable. The call is queued through $service().put(...).execute, and its callback
 * fills the data model from $model() and passes it to emitter.onNext. On success the list comes
 * from result.getData(), the message comes from result.getMsg(), and successful is set to true. On
 * failure successful is false, the message is the localized fail_request_toast text, and the list
 * is cleared. Each method writes only its own list field and leaves the other lists on the model
 * as they were.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisTypeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this controller to DefaultAuxDiagnosisTypeDataModel, which is why $model()
 * can be assigned to that type without a cast in every callback.
 */
@RequiresDataModel(DefaultAuxDiagnosisTypeDataModel.class)
@Controller(name = "DiagnosticKnowledgeController")
public class DefaultAuxDiagnosisTypeControllerImpl extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisTypeDataModel>
        implements RmiAuxDiagnosisTypeController {

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand() {
        // The brand request takes no arguments, and each of its two callbacks emits exactly once.
        return DataModelObservable.put(emitter -> $service().put(
                $VehicleRelationshipApi().getAction().getVehicleBrand()).execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>>>() {
            @Override
            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>> result) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                // The payload is stored as is, so a null payload leaves the brand list null even
                // though successful is true.
                dataModel.setVehicleBrandList(result.getData());
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(false);
                // Unlike the other lookups here, a failed brand request sets the list to null
                // rather than to an empty list, so code reading the brand list must handle null.
                dataModel.setVehicleBrandList(null);
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext(dataModel);
            }
        }));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries() {
        return DataModelObservable.put(emitter -> $service().put(
                $VehicleRelationshipApi().getAction().getVehicleSeries()).execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
            @Override
            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> result) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();

                dataModel.setSuccessful(true);
                // The series list is taken straight from the payload, so a null payload gives a
                // null list with successful set to true.
                dataModel.setVehicleSeriesList(result.getData());
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(false);
                // A failed series request leaves an empty list rather than null.
                dataModel.setVehicleSeriesList(new ArrayList<>());
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext(dataModel);
            }
        }));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleInfoByBelongId(String type, String id) {
        // Only id is sent to the server. type is not part of the request and is only recorded on
        // the model as the parent type.
        return DataModelObservable.put(emitter -> $service().put(
                $VehicleRelationshipApi().getAction().getVehicleInfoByBelongId(id)).execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
            @Override
            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> result) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                // The parent type is set only on success, so a failed request does not change it.
                dataModel.setVehicleParentType(type);
                dataModel.setVehicleModelList(result.getData());
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                // The model list is cleared before the flag and message are set; all three are in
                // place before onNext runs.
                dataModel.setVehicleModelList(new ArrayList<>());
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext(dataModel);
            }
        }));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String vehicleSeriesId, String vehilceModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId,
                                                                            String searchValue) {
        // All six filters are forwarded unchanged in this order, and nulls or blank values are not
        // checked here.
        return DataModelObservable.put(emitter -> $service().put(
                $AuxDiagnosisApi().auxDiagnosisAction()
                        .getDtcInfo(vehicleSeriesId,vehilceModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue))
                .execute(new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {
            @Override
            public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                // The DTC entries arrive wrapped in a DtcListParentBena, so the list has to be
                // unwrapped here rather than taken directly from getData().
                DefaultAuxDiagnosisTypeDataModel.DtcListParentBena bean = result.getData();
                if (bean != null) {
                    dataModel.setDtcList(bean.getList());
                } else {
                    // A null wrapper becomes an empty DTC list. For example, a success with no
                    // data gives successful true and an empty list, which is the same list state
                    // as a failure.
                    dataModel.setDtcList(new ArrayList<>());
                }
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(false);
                // A failed DTC request clears the list and leaves the component list untouched.
                dataModel.setDtcList(new ArrayList<>());
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext(dataModel);
            }
        }));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String vehicleSeriesId, String vehilceModelId, String assemblySeriesId) {
        // The assembly list is filled on success. The failure path empties the assembly list and
        // leaves the DTC list as it was.
        return DataModelObservable.put(emitter -> $service().put(
                $VehicleRelationshipApi().getAction().getAssemblyList(vehicleSeriesId, vehilceModelId, assemblySeriesId)).execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
            @Override
            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> result) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                dataModel.setVehicleAssemblyList(result.getData());
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                dataModel.setVehicleAssemblyList(new ArrayList<>());
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext(dataModel);
            }
        }));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String vehicleSeriesId, String vehilceModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue) {
        // This uses the same six filters and the same DtcListParentBena wrapper as getDtcInfo, but
        // it calls a different endpoint and stores the result as the components list.
        return DataModelObservable.put(emitter -> $service().put(
                $AuxDiagnosisApi().auxDiagnosisAction()
                        .getComponents(vehicleSeriesId,vehilceModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue))
                .execute(new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {
                    @Override
                    public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        DefaultAuxDiagnosisTypeDataModel.DtcListParentBena bean = result.getData();
                        if (bean != null) {
                            // The unwrapping follows the same rule as getDtcInfo: a null wrapper
                            // becomes an empty components list.
                            dataModel.setComponentsList(bean.getList());
                        } else {
                            dataModel.setComponentsList(new ArrayList<>());
                        }
                        dataModel.setMessage(result.getMsg());
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        // On failure only the components list is cleared, and the DTC list keeps
                        // its previous value.
                        dataModel.setComponentsList(new ArrayList<>());
                        dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                        emitter.onNext(dataModel);
                    }
                }));
    }

}
