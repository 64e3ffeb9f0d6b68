/*
 * Fetches a filtered, paged DTC list from the aux diagnosis API and emits it as a
 * DefaultAuxDiagnosisInfoDataModel. The API returns that same model type as its payload, so on
 * success the server's object can take the place of the controller's own model in the emission.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultAuxDiagnosisInfoDataModel.class)
@Controller(name = "auxiliaryDiagnosisDtcListController")
public class DefaultAuxDiagnosisDtcListControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisInfoDataModel>
        implements RmiAuxDiagnosisDtcListController {
    /**
     * All eleven arguments, current and size included, go to the API unchanged; no range or null
     * check happens here.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisInfoDataModel> initData(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue, String id, int type, int current, int size) {
        return DataModelObservable.put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .initData(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, id, type, current, size))
                .execute(new Callback<ResponseResult<DefaultAuxDiagnosisInfoDataModel>>(){
                    @Override
                    public void onSuccess(ResponseResult<DefaultAuxDiagnosisInfoDataModel> result){
                        // Example: a response with data emits that response object rather than
                        // $model(), so the controller's own model is left untouched. When data is
                        // null, the emission falls back to $model() and keeps its earlier records.
                        // Either way the success flag and message are set on the object emitted.
                        DefaultAuxDiagnosisInfoDataModel dataModel = $model();
                        if(result.getData() != null){
                            dataModel = result.getData();
                        }
                        dataModel.setSuccessful(true);
                        dataModel.setMessage(result.getMsg());
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult){
                        DefaultAuxDiagnosisInfoDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        // On failure the records are set to null, while the other fields of the
                        // model keep their values.
                        dataModel.setRecords(null);
                        dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                        emitter.onNext(dataModel);
                    }
                }));
    }
}
