package com.privobex.fawjf.sdk.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.basic.BasicInfoController;
import com.privobex.fawjf.sdk.helper.AssemblyHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class VHGCarBoxControllerImpl extends DefaultVHGCarBoxControllerImpl {


    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        // Every emitted model also passes through VehicleEcuSelectNodeFunc.
        return DataModelObservable.put(Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) {
                $service()
                        .put($vhgApi().ecuAction().getAllVehicle())
                        .execute(new ResponseResultCallback<ResponseResult<List<VehicleInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VehicleInfoEntity>> response) {
                                // Vehicles are filtered and sorted before storing, and the same
                                // list is given to the assistant model.
                                List<VehicleInfoEntity> vehicleInfos = AssemblyHelper.get().filterAndSortVehicles(response.getData());
                                CarBoxDataModel dataModel = $model();
                                dataModel.setVehicleInfos(vehicleInfos);
                                dataModel.setMessageAlert(false);
                                AssistantDataModel assistantModel = getAssistantController().$model();
                                assistantModel.setVehicleInfos(vehicleInfos);
                            }


                            @Override
                            protected void onErrorResult(ErrorResult errorResult) {
                                // A generic failure message is used only when no message was set.
                                super.onErrorResult(errorResult);
                                CarBoxDataModel currentDataModel = $model();
                                if (TextUtils.isEmpty(currentDataModel.getMessage())) {
                                    currentDataModel.setMessage(getContext().getString(com.privobex.fawjf.sdk.R.string.result_tips_failure));
                                }
                            }
                        });
            }
        }).map(new VehicleEcuSelectNodeFunc()));
    }

    /**
     * Basic info on the product controller is cleared first, on every path, so the previous
     * vehicle's info never shows for this one.
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity entity) {
        ((BasicInfoController) ControllerSupportWrapper.getController("productBasicInfoController")).$model().setInfos(new ArrayList<>());
        //总成类型为35且处于刷写模式时,不连接ECU,直接返回当前车型信息
        if (entity!=null&&entity.assemblyStyle==35){
            // On this path no ECU connection is made. The model is filled from the entity and
            // emitted as successful.
            if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite){
                CarBoxDataModel model = $model();
                model.setVehicleInfo(entity);
                model.setSuccessful(true);
                model.setEcuModel(entity.ecuModel);
                return DataModelObservable.put(ObservableEmitter ->{
                    ObservableEmitter.onNext($model());
                });
            }
        }
        return super.connectEcu(entity);
    }
}
