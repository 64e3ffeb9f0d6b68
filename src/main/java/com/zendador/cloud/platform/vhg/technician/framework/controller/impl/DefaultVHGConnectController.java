/*
 * Connects to a vehicle in two steps: it checks the VIN with the remote service, and only if that
 * succeeds it switches the device into diagnose mode. Each step sends its request inside an
 * emitter lambda, and a callback writes to the shared model from $model() or reports state through
 * DeviceConnectHelper. A failed check reports CONNECT_FAILURE. A successful switch reports
 * CONNECTED, and a switch error reports a timeout or failure depending on the error code.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**=========================================================
 * 类. 默认的车辆连接Controller
 * =========================================================
 *
 */
@RequiresDataModel(VHGConnectDataModel.class)
@Controller(name = "vhgConnectController")
public class DefaultVHGConnectController extends VHGAbstractDetectionController<VHGConnectDataModel>
        implements RmiVHGConnectController {

    @Override
    public DataModelObservable<VHGConnectDataModel> connectVHG(String vin) {
        // Verification runs on the scheduler set by withScheduler, and flatMap picks the next
        // observable from the verified model's success flag.
        return DataModelObservable.put(verifyVehicle(vin)
                        .withScheduler()
                        .get()
                        .flatMap(model -> {
                                if( model.isSuccessful() ){

                                    // On success the switch chain replaces the verify result, so
                                    // subscribers receive whatever the switch observable emits.
                                    return switchVHG().get();

                                } else {

                                    // Clears the current connect type and reports CONNECT_FAILURE.
                                    // The verify model is then passed on unchanged, so the caller
                                    // still gets its failure message.
                                    DeviceConnectHelper.getInstance()
                                            .setCurrentConnectType(null)
                                            .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
                                    return Observable.just(model);

                                }
                        }));
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> verifyVehicle(String vin) {
        return DataModelObservable.put(emitter -> $service().put($vhgApi().vehicleAction().getVehicle(vin))
                        .execute(new VerifyVehicleCallback(emitter)));
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> switchVHG() {
        // Asks the mode service to switch to "diagnose"; SwitchVhgCallback turns the outcome into
        // a connect event.
        return DataModelObservable.put(emitter -> $service().put($vhgApi().modelTypeAction().switchMode(String.valueOf("diagnose")))
                        .execute(new SwitchVhgCallback(emitter)));
    }

    private class VerifyVehicleCallback extends ResponseResultCallback<ResponseResult<VHGVehicleEntity>> {

        public VerifyVehicleCallback(ObservableEmitter<VHGConnectDataModel> emitter) {
            super(emitter);
        }

        /**
         * With no vehicle data the model is marked unsuccessful and carries a localized alert,
         * which sends connectVHG down its failure branch. With data, the server message is kept
         * without an alert.
         */
        @Override
        protected void onSuccessResult(ResponseResult<VHGVehicleEntity> result) {
            VHGVehicleEntity data = result.getData();
            VHGConnectDataModel model = $model();
            model.setVehicleEntity(data);
            if (data != null) {
                model.setMessageAlert(false);
                model.setMessage(result.getMsg());
            } else {
                model.setSuccessful(false);
                model.setMessageAlert(true);
                model.setMessage(getContext().getString(R.string.vhg_device_connect_vin_verify_fail));
            }
        }

        @Override
        protected void onErrorResult(ErrorResult errorResult) {
            super.onErrorResult(errorResult);
            // Runs the base error handling, then clears the vehicle entity so one from an earlier
            // verification is not left on the shared model.
            $model().setVehicleEntity(null);
        }


    }

    private class SwitchVhgCallback extends ResponseResultCallback<ResponseResult<String>> {

        public SwitchVhgCallback(ObservableEmitter<VHGConnectDataModel> emitter) {
            super(emitter);
        }

        @Override
        protected void onSuccessResult(ResponseResult<String> result) {
            // The response body is not read; a successful switch only clears the connect type and
            // reports CONNECTED.
            DeviceConnectHelper.getInstance()
                    .setCurrentConnectType(null)
                    .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
        }

        @Override
        protected void onErrorResult(ErrorResult errorResult) {
            super.onErrorResult(errorResult);
            // An error code equal to the HTTP timeout code reports CONNECT_TIMEOUT, and any other
            // code reports CONNECT_FAILURE.
            DeviceConnectHelper.getInstance()
                    .setCurrentConnectType(null)
                    .connectStatus(errorResult.getCode() == HttpErrorType.TIMEOUT_ERROR.getErrorCode() ?
                            DeviceConnectHelper.ConnectEvent.CONNECT_TIMEOUT :
                            DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        }

    }

}
