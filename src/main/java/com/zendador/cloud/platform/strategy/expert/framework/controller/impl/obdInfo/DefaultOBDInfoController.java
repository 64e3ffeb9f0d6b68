/*
 * Drives the OBD info entry screen: it starts ECU list setup, loads the menu list, opens a module
 * and switches the device being read. Each call sends a RemoteMessage built from the model.
 * switchDevice does more when its reply succeeds with a parameter list. It then picks an ECU or
 * vehicle entry by client mode and device type, and pushes that entry into the carBoxController
 * model and the diagnostic environment. Finally it prepares the ExportHelper data writer for this
 * parameter list.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.EcuSwitchEnvChangeHelper;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.IOException;
import java.util.List;

/**
 * The client mode stored when the model is created decides whether switchDevice reads the assembly
 * ECU list or the vehicle list.
 */
@RequiresDataModel(DefaultOBDInfoDataModel.class)
@Controller(name = "obdInfoController")
public class DefaultOBDInfoController
        extends DefaultController<DefaultOBDInfoDataModel>
        implements RmiDefaultOBDInfoController {

    @Override
    protected DefaultOBDInfoDataModel createModel() {
        DefaultOBDInfoDataModel model = super.createModel();
        // The client mode is read once here, when the model is built, and is not refreshed later.
        model.setClientFunctionMode(CommonUtils.getClientMode());
        return model;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        // Only onComplete is called, so subscribers get no model item from this call.
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.InitEcuListMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        $model().setDeviceType(deviceType);

        return DataModelObservable.put(emitter -> {
            // The request carries only the chosen device type.
            DefaultOBDInfoDataModel requestDataModel = new DefaultOBDInfoDataModel();
            requestDataModel.setDeviceType($model().getDeviceType());

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(requestDataModel))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDataModel dataModel) {
                    dataModel.setMessageAlert(!dataModel.isSuccessful());

                    DefaultOBDInfoDataModel dataModel1 = $model();
                    dataModel1.setResult(dataModel);
                    // The check uses the shared model's success flag, read after the reply has
                    // been attached, and it also needs a non-null parameter list. When either is
                    // missing, the ECU and export setup is skipped.
                    if (dataModel1.isSuccessful() && dataModel.getParamList() != null) {
                        // The car box controller is looked up by name, and its model is fetched
                        // synchronously so the chosen entry can be written into it.
                        CarBoxDataModel carBoxDataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController"))
                                .getDataModel().execute();
                        EcuInfoEntity ecuInfo = null;
                        DiagnoseEcuInfoCompat ecuInfoCompat = null;
                        if (dataModel1.getClientFunctionMode().equals(ClientFunctionMode.Assembly)) {
                            List<EcuInfoEntity> ecuListOnAssembly = dataModel1.getEcuListOnAssembly();
                            if (ecuListOnAssembly != null && ecuListOnAssembly.size() > 0) {
                                // DCU picks index 1 only when at least two entries exist; any
                                // other case picks index 0. For example, 2 entries with DCU gives
                                // the second one, and 1 entry with DCU gives the first.
                                ecuInfo = ecuListOnAssembly.get(ecuListOnAssembly.size() > 1 && deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? 1 :
                                        0);
                                carBoxDataModel.setEcuInfo(ecuInfo);
                                // The compat object is built from the entry's first protocol, so
                                // each chosen entry must have at least one protocol.
                                ecuInfoCompat = DiagnoseEcuInfoCompat.create(ecuInfo, ecuInfo.protocols.get(0));
                            }
                        } else {
                            List<VehicleInfoEntity> ecuListOnVehicle = dataModel1.getEcuListOnVehicle();
                            if (ecuListOnVehicle != null && ecuListOnVehicle.size() > 0) {
                                VehicleInfoEntity vehicleInfo = ecuListOnVehicle.get(ecuListOnVehicle.size() > 1 &&
                                        deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? 1 : 0);
                                carBoxDataModel.setVehicleInfo(vehicleInfo);
                                ecuInfoCompat = DiagnoseEcuInfoCompat.create(vehicleInfo, vehicleInfo.protocols.get(0));
                            }
                        }
                        // With an empty or null list, no entry is chosen and the diagnostic
                        // environment is left unchanged, but the export writer below is still
                        // created.
                        if (ecuInfoCompat != null) {
                            EcuSwitchEnvChangeHelper.changeDiagnoseEcuInfoCompat(ecuInfoCompat);
                        }

                        // The writer factory is built from the reply's parameter list before the
                        // writer file is opened under the save directory with the export filename.
                        ExportHelper.createDataWriterFactory(dataModel.getParamList());
                        try {
                            ExportHelper.createDataWriter(ExportHelper.getSaveDirPath().getPath(), ExportHelper.getSaveFilename());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure to open the writer turns the result into a failure with
                            // the exception's message and raises the alert.
                            dataModel1.setSuccessful(false);
                            dataModel1.setMessage(e.getLocalizedMessage());
                            dataModel1.setMessageAlert(true);
                        }
                    }
                    // The model is emitted for every reply, whether or not the setup above ran or
                    // succeeded.
                    emitter.onNext(dataModel1);
                }
            }, 3 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.LoadMenuListMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDataModel dataModel) {
                    DefaultOBDInfoDataModel dataModel1 = $model();
                    dataModel1.setResult(dataModel);
                    // The reply's menu list replaces the model's list, and the whole reply is
                    // attached through setResult.
                    dataModel1.setMenuList(dataModel.getMenuList());
                    emitter.onNext(dataModel1);
                }
            });
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo obdInfoMenuInfo) {
        // The menu is stored before the emitter runs, and the message sends it back out of the
        // model.
        $model().setCurrentMenu(obdInfoMenuInfo);

        return DataModelObservable.put(emitter -> {
            DefaultOBDInfoDataModel dataModel1 = $model();
            // The success flag is set to true before sending and without waiting for any reply.
            dataModel1.setSuccessful(true);

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.LoadModuleMethod(dataModel1.getCurrentMenu()))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext(dataModel1);
        });
    }
}
