/*
 * Narrows the expert car box vehicle list to vehicles the box configuration accepts, and resets
 * basic info before connecting an ECU. getVehicleInfos reads vehicles from the
 * assistantController's model, removes each one whose assemblyStyle BoxClientConfig rejects, and
 * stores the rest on the shared CarBoxDataModel. The emission is then mapped through
 * VehicleEcuSelectNodeFunc. connectEcu clears the productBasicInfoController's details and then
 * defers to the parent.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.basic.BasicInfoController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpertCarBoxControllerImpl extends DefaultCarBoxControllerImpl {

    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        return DataModelObservable.put(Observable.create((ObservableEmitter<CarBoxDataModel> emitter) -> {
            CarBoxDataModel model = $model();

            AssistantDataModel assistantDataModel = ControllerSupportWrapper
                    .<RmiAssistantController>getController("assistantController")
                    .$model();
            List<VehicleInfoEntity> vehicleInfoEntities = assistantDataModel.getVehicleInfos();
            // Filtering is skipped for an empty list, and removal goes through the iterator so the
            // list can be changed while it is being walked.
            if (!Check.isEmpty(vehicleInfoEntities)) {
                Iterator<VehicleInfoEntity> iterator = vehicleInfoEntities.iterator();
                while (iterator.hasNext()) {
                    VehicleInfoEntity vehicleInfoEntity = iterator.next();
                    if (!BoxClientConfig.getInstance().getMatchById(vehicleInfoEntity.assemblyStyle)) {
                        iterator.remove();
                    }
                }
            }
            // The filtered list is stored on the car box model and the model is marked successful.
            model.setVehicleInfos(vehicleInfoEntities);
            model.setSuccessful(Boolean.TRUE);
            // Only onNext is called, with no onComplete, before the emission passes through
            // VehicleEcuSelectNodeFunc.
            emitter.onNext(model);
        }).map(new VehicleEcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity ecu) {
        // This runs before super.connectEcu, so the basic info list is already empty by the time
        // the parent starts connecting.
        BasicInfoDataModel dataModel = ControllerSupportWrapper
                .<BasicInfoController>getController("productBasicInfoController")
                .$model();
        //清空原来的详细信息
        dataModel.setInfos(new ArrayList<>());
        return super.connectEcu(ecu);
    }
}
