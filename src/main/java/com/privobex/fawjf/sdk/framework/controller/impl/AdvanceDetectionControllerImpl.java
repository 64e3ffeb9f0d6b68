/*
 * Provides the two reactive operations of the advance detection controller, each wrapped in a
 * DataModelObservable over the shared AdvanceDataModel returned by $model(). verifyLocation
 * resolves at once with a cleared, successful model. getVehicleExtendInfo runs a service request
 * and stores the returned extended vehicle info on that same model in its success callback.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AppLoginActionImpl;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;
import com.privobex.fawjf.sdk.framework.controller.RmiAdvanceDetectionController;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;

@Controller(name = "advanceDetectionController")
@RequiresDataModel(AdvanceDataModel.class)
public class AdvanceDetectionControllerImpl extends VHGAbstractDetectionController<AdvanceDataModel> implements RmiAdvanceDetectionController {


    @Override
    public DataModelObservable<AdvanceDataModel> verifyLocation() {
        // No location check runs here: the earlier result is cleared and the model is marked
        // successful, so subscribers get exactly one success emission followed by completion.
        return DataModelObservable.put(emitter -> {
            AdvanceDataModel advanceDataModel = $model();
            advanceDataModel.clearResult();
            advanceDataModel.setSuccessful(true);
            emitter.onNext(advanceDataModel);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<AdvanceDataModel> getVehicleExtendInfo() {
        return DataModelObservable.put(emitter -> {
            // The emitter is handed to ResponseResultCallback, so this method itself never calls
            // onNext or onComplete.
            $service().put(AppLoginActionImpl.get()
                    .getVehicleExtendInfo())
                    .execute(new ResponseResultCallback<ResponseResult<VehicleExtendInfoEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<VehicleExtendInfoEntity> responseResult) {
                            // Only the success path is overridden, and it just stores the response
                            // data on the shared model.
                            $model().setExtendInfo(responseResult.getData());
                        }

                    });
        });
    }
}
