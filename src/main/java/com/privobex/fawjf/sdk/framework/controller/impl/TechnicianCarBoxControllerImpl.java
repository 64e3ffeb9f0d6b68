/*
 * Car box controller with two steps. getVehicleInfos loads the vehicle ECU configuration, filters
 * and sorts the vehicle list, stores it in both this controller's model and the assistant
 * controller's model, and maps the result through VehicleEcuSelectNodeFunc. connectEcu clears the
 * product basic info, disconnects, applies the model's CAN resistance flags, creates a task item
 * code and then connects. A map step persists the connected ECU info and versions before the
 * result consumer runs. The consumer sets the message and success state on the model, which then
 * goes to the delegate's acceptConnectEcu.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.basic.BasicInfoController;
import com.privobex.fawjf.sdk.helper.AssemblyHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class TechnicianCarBoxControllerImpl extends DefaultCarBoxControllerImpl {

    protected final ArrayMap<Integer, List<VehicleInfoEntity>> map = new ArrayMap<>();

    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                $carbox().getAssistantAction()
                        .initVehicleEcuConfig().execute(new DefaultCarBoxResultConsumer<VehicleInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(VehicleInfoJsonResult result) {
                        // The base success handling runs before the lists are stored.
                        super.onSuccessful(result);
                        List<VehicleInfoEntity> list = AssemblyHelper.get().filterAndSortVehicles(result.infos);
                        // The same filtered list instance is given to both models, so the
                        // assistant controller sees exactly this list.
                        $model().setVehicleInfos(list);
                        getAssistantController().$model().setVehicleInfos(list);
                    }
                });
            }
        }).map(new VehicleEcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(String ecuCode, int ecuProtocolType) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            // The product basic info controller is looked up by name and its infos are reset to an
            // empty list, so info from a previous connection does not remain visible.
            BasicInfoDataModel productModel = ((BasicInfoController) ControllerSupportWrapper.getController("productBasicInfoController")).$model();
            productModel.setInfos(new ArrayList<>());
            CarBoxDataModel carBoxDataModel = $model();
            // These steps are started before the connect call: the current ECU is disconnected,
            // the two CAN resistance flags from the model are applied, and a new task item code is
            // created.
            $carbox().getEcuAction().disconnectEcu().execute();
            $carbox().getEcuAction().setCanResistance(carBoxDataModel.isEnableCanResistance1(), carBoxDataModel.isEnableCanResistance2()).execute();
            TaskCodeManager.getInstance().createTaskItemCode();
            $carbox().getEcuAction()
                    .connectEcu(ecuCode, ecuProtocolType)
                    .transform(observable -> observable
                            // Store the connected ECU info and its software/hardware versions
                            .map(result -> {
                                // This map runs on the result before the consumer, so onSuccessful
                                // reads the target info saved here. When result.info is null
                                // nothing is saved, and onSuccessful sees whatever target info was
                                // stored earlier, or null.
                                if (result.info != null) {
                                    DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                    targetInfo.copyAttributes(result.info);
                                    PreferenceSettings.getInstance().saveTargetInfo(targetInfo);
                                    CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(result.info.getSoftwareVersion());
                                    CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(result.info.hardwareVersion);
                                }
                                return result;
                            })
                    ).execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                @Override
                public void onFailure(BoxInfoJsonResult result) {
                    // On failure the vehicle and ECU data are cleared and an alert is raised.
                    super.onFailure(result);
                    // On failure, any selected vehicle and ECU list are cleared, so the model
                    // never shows a failed connection with old vehicle data.
                    carBoxDataModel.setVehicleInfo(null);
                    carBoxDataModel.setEcuInfos(null);
                    carBoxDataModel.setMessage("模块连接失败");
                    carBoxDataModel.setSuccessful(false);
                    carBoxDataModel.setMessageAlert(true);
                }

                @Override
                public void onSuccessful(BoxInfoJsonResult result) {
                    super.onSuccessful(result);
                    DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                    // Success is reported only when stored target info exists. Otherwise the
                    // connection is shown as failed with an alert, and the vehicle and ECU data
                    // are cleared.
                    if (null != targetInfo) {
                        // For example, an ECU named X yields "已连接 - X" with no alert.
                        carBoxDataModel.setMessage(String.format("已连接 - %s", targetInfo.getEcuName()));
                        carBoxDataModel.setMessageAlert(false);
                        carBoxDataModel.setSuccessful(true);
                    } else {
                        carBoxDataModel.setMessage("没有目标信息！");
                        carBoxDataModel.setVehicleInfo(null);
                        carBoxDataModel.setEcuInfos(null);
                        carBoxDataModel.setMessageAlert(true);
                        carBoxDataModel.setSuccessful(false);
                    }
                }
            });
        }).transform(new SupportDataModelFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {
                // Connect results, whether successful or failed, are handed to the delegate once
                // the chain emits the model.
                TechnicianCarBoxControllerImpl.this.mDelegate.acceptConnectEcu(model);
            }
        });
    }
}
