/*
 * Runs two paged solution searches against the auxiliary-diagnosis API and turns each reply into a
 * DefaultDtcInfoSolutionListDataModel emitted through a DataModelObservable. Both methods pass the
 * same eleven arguments straight to an API action. Each submits the request through
 * $service().put(...).execute with a callback and emits one model from whichever callback fires.
 * On success the parsed response data becomes the model, and on failure a new empty model carries
 * a localized error message. The reqType value written into the model, 1 or 2, is the only thing
 * that tells which search produced it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcInfoSolutionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Binds this controller to DefaultDtcInfoSolutionListDataModel, which is also the payload type of
 * every emission below.
 */
@RequiresDataModel(DefaultDtcInfoSolutionListDataModel.class)
@Controller(name = "dtcInfoSolutionListController")
public class DefaultDtcInfoSolutionListControllerImpl    extends BaseDefaultAuxDetectionController<DefaultDtcInfoSolutionListDataModel>
                                                            implements RmiDtcInfoSolutionListController {

    /**
     * Arguments are forwarded unchanged and in the same order to searchSolutionList on the API
     * action. Nothing is checked or defaulted here, so null ids and the paging numbers current and
     * size reach the request as given.
     */
    @Override
    public DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionList(String vehicleBrandId,
                                                                                       String vehicleSeriesId,
                                                                                       String vehicleModelId,
                                                                                       String assemblyId,
                                                                                       String elecSeriesId,
                                                                                       String assemblyMarkerId,
                                                                                       String searchValue,
                                                                                       String typeId,
                                                                                       int type,
                                                                                       int current,
                                                                                       int size) {
        // The emitter handed to this lambda is captured by both callback methods, which is how the
        // asynchronous result reaches observers of the returned DataModelObservable.
        return DataModelObservable.put(emitter -> $service().put($AuxDiagnosisApi().auxDiagnosisAction().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, typeId, type, current, size)).execute(new Callback<ResponseResult<DefaultDtcInfoSolutionListDataModel>>() {

            @Override
            public void onSuccess(ResponseResult<DefaultDtcInfoSolutionListDataModel> result) {
                // The deserialized data of the response becomes the emitted model. Message,
                // success flag and reqType are written onto it before onNext, so observers see
                // them already filled in.
                DefaultDtcInfoSolutionListDataModel dataModel = result.getData();
                dataModel.setMessage(result.getMsg());
                dataModel.setSuccessful(true);
                // 1 marks a result of searchSolutionList, while searchSolutionInfoList uses 2 for
                // the same model type.
                dataModel.reqType = 1;
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // A fresh model is built because no response data exists, so its list and paging
                // fields stay unset. The ErrorResult is not read, so observers only get the
                // fail_request_toast text and successful set to false.
                DefaultDtcInfoSolutionListDataModel dataModel = new DefaultDtcInfoSolutionListDataModel();
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                dataModel.setSuccessful(false);
                dataModel.reqType = 1;
                emitter.onNext(dataModel);
            }
        }));
    }

    /**
     * Same flow as searchSolutionList, but it calls the API's searchSolutionInfoList and tags each
     * emitted model with reqType 2. That lets one observer of DefaultDtcInfoSolutionListDataModel
     * route both results by that value.
     */
    @Override
    public DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionInfoList(String vehicleBrandId,
                                                                                           String vehicleSeriesId,
                                                                                           String vehicleModelId,
                                                                                           String assemblyId,
                                                                                           String elecSeriesId,
                                                                                           String assemblyMarkerId,
                                                                                           String searchValue,
                                                                                           String typeId,
                                                                                           int type,
                                                                                           int current,
                                                                                           int size) {
        return DataModelObservable.put(emitter -> $service().put($AuxDiagnosisApi().auxDiagnosisAction().searchSolutionInfoList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, typeId, type, current, size)).execute(new Callback<ResponseResult<DefaultDtcInfoSolutionListDataModel>>() {

            @Override
            public void onSuccess(ResponseResult<DefaultDtcInfoSolutionListDataModel> result) {
                DefaultDtcInfoSolutionListDataModel dataModel = result.getData();
                dataModel.setMessage(result.getMsg());
                dataModel.setSuccessful(true);
                dataModel.reqType = 2;
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultDtcInfoSolutionListDataModel dataModel = new DefaultDtcInfoSolutionListDataModel();
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                dataModel.setSuccessful(false);
                dataModel.reqType = 2;
                emitter.onNext(dataModel);
            }
        }));
    }
}
