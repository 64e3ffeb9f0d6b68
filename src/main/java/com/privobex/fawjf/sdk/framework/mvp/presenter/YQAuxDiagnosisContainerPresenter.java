/*
 * Replaces the parent's two auxiliary-diagnosis lookup tasks with versions that fetch the DTC tree
 * either for a fault code or for explicit vehicle values. Each task id is stopped and registered
 * again after the parent's tasks are set up. Both tasks show progress when the model call starts
 * and dismiss it on a result. They render the tree when data came back and otherwise post the
 * show-empty event; the error path also posts that event after reporting the throwable.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisContainerPresenter;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.event.AuxDiagnosisEvent;

import io.reactivex.Observable;

public class YQAuxDiagnosisContainerPresenter extends DefaultAuxDiagnosisContainerPresenter {


    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // The parent registers this id in super.onCreateTask, so it is stopped before the
        // replacement is registered under the same ordinal.
        stop(DefaultAuxDiagnosisContainerPresenter.TaskEnum.GET_INFO_BY_DTC.ordinal());
        restartableFirst(DefaultAuxDiagnosisContainerPresenter.TaskEnum.GET_INFO_BY_DTC.ordinal(), objects -> {
            String sid = "";
            String vehicleSeries = "";
            String vehicleModel = "";
            String ecuModel = "";
            RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
            ClientFunctionMode functionMode = BoxClientConfig.getInstance().getClientFunctionMode();
            // In Assembly mode only the sid is set, taken from the ECU info, and series, model and
            // ECU model stay empty. Otherwise all four come from the vehicle info, with the sid
            // turned into a string by concatenation.
            if (ClientFunctionMode.Assembly == functionMode) {
                sid = carBoxController.$model().getEcuInfo().sid + "";
            } else {
                VehicleInfoEntity vehicleInfo = carBoxController.$model().getVehicleInfo();

                sid = vehicleInfo.sid + "";
                vehicleSeries = vehicleInfo.vehicleSeries;
                vehicleModel = vehicleInfo.vehicleModel;
                ecuModel = vehicleInfo.ecuModel;
            }

            // objects[0] is the DTC code and objects[1] the clear flag; casting it to boolean
            // unboxes the value, so null there throws.
            String dtc = (String) objects[0];
            boolean isClear = (boolean) objects[1];
            // sid and the other locals are reassigned above, so they are copied to final variables
            // the emitter lambda can capture.
            String finalSid = sid;
            String finalVehicleSeries = vehicleSeries;
            String finalVehicleModel = vehicleModel;
            String finalEcuModel = ecuModel;
            return Observable.<DefaultAuxDiagnosisDataModel>create(emitter -> {
                // Progress appears when the Observable is subscribed, just before the model call,
                // not when the task is started.
                getUiHelper().showProgress();
                $model().getInfoByDtc(finalSid, finalVehicleSeries, finalVehicleModel, finalEcuModel, dtc, isClear, emitter::onNext);
            });
        }, (view, model) -> {
            getUiHelper().dismissProgress();
            DefaultAuxDiagnosisEntity response = model.getData();
            if (response != null) {
                view.showDtcTree(response);
            } else {
                AuxDiagnosisEvent.showEmpty().post();
            }
        }, (view, throwable) -> {
            view.onError(throwable);
            AuxDiagnosisEvent.showEmpty().post();
        });
        stop(DefaultAuxDiagnosisContainerPresenter.TaskEnum.GET_INFO_BY_VALUE.ordinal());
        restartableFirst(DefaultAuxDiagnosisContainerPresenter.TaskEnum.GET_INFO_BY_VALUE.ordinal(), objects -> {
            // Here the vehicle identity comes from the caller: sid, series, model and ECU model as
            // strings, followed by the gear-position flag.
            String sid = (String) objects[0];
            String vehicleSeries = (String) objects[1];
            String vehicleModel = (String) objects[2];
            String ecuModel = (String) objects[3];
            boolean useGearPosition = (boolean) objects[4];

            return Observable.<DefaultAuxDiagnosisDataModel>create(emitter -> {
                getUiHelper().showProgress();
                $model().getInfoByValue(sid, vehicleSeries, vehicleModel, ecuModel, useGearPosition, emitter::onNext);
            });
        }, (view, model) -> {
            getUiHelper().dismissProgress();
            DefaultAuxDiagnosisEntity response = model.getData();
            if (response != null) {
                view.showDtcTree(response);
            } else {
                AuxDiagnosisEvent.showEmpty().post();
            }
        }, (view, throwable) -> {
            view.onError(throwable);
            AuxDiagnosisEvent.showEmpty().post();
        });
    }


    @Override
    public void getInfoByDtc(String dtcCode, boolean isClearDtc) {
    }
}
