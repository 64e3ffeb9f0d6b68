/*
 * Builds a remote assistance request from stored device settings and the car box state, then sends
 * it to the current remote user's client. loadDeviceInfo reads the saved ECU info, VIN and banner
 * flag from PreferenceSettings into the controller's own AssistantDataModel. request runs
 * loadDeviceInfo first, fills a RemoteRequestMsg with version, routing, task, user and vehicle
 * data, and completes the device info from the carBoxController model in a way that depends on the
 * client function mode. The message then goes out over an explicitly remote conversation. A
 * success reply marks the shared model successful and emits it, while a failure or an error reply
 * first clears the RemoteAgency remote-call flag.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.sdk.Build;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as "assistantController" and bound to AssistantDataModel, so $model() here and in the
 * callbacks below always returns that one shared model.
 */
@RequiresDataModel(AssistantDataModel.class)
@Controller(name = "assistantController")
public class DefaultAssistantControllerImpl
        extends DefaultController<AssistantDataModel>
        implements RmiAssistantController {
    @Override
    public DataModelObservable<AssistantDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<AssistantDataModel> loadDeviceInfo() {
        // The lambda runs only when the observable is executed, and it writes into the shared
        // model, so values set by one call are still there on the next.
        return DataModelObservable.<AssistantDataModel>put((emitter) -> {
            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat =
                    PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            // The stored ECU info is converted into a fresh DeviceInfoEntity, which replaces any
            // device info left in the model by an earlier call.
            DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(diagnoseEcuInfoCompat);

            AssistantDataModel model = $model();
            model.setDeviceInfo(deviceInfo);
            // Preference keys are fetched by literal name; if a key is absent its value is null.
            String VIN = PreferenceSettings.getInstance().obtainTargetInfo("VIN", String.class);
            Boolean showDetectionBottomBanner = PreferenceSettings.getInstance().obtainTargetInfo("SHOW_DETECTION_BOTTOM_BANNER", Boolean.class);
            // Null checks mean a missing VIN or banner flag leaves the value from an earlier call
            // in the model instead of clearing it.
            if(VIN!=null){
                model.setExtraVIN(VIN);
            }
            if(showDetectionBottomBanner!=null){
                model.setShowDetectionBottomBanner(showDetectionBottomBanner);
            }

            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> request(String workOrderCode,String taskCode) {
        return DataModelObservable.<AssistantDataModel>put(emitter -> {
            // Chaining on loadDeviceInfo ensures the device info, VIN and banner flag are in the
            // model before the request message is built from them.
            loadDeviceInfo().execute((ExecuteConsumer<AssistantDataModel>) assistantDataModel -> {
                RemoteRequestMsg msg = new RemoteRequestMsg();
                CommonUtils commonUtils = CommonUtils.get();
                msg.version = String.valueOf(Build.VERSION.SDK);
                IUserInfoEntity remoteUserInfo = commonUtils.getRemoteUserInfo();
                msg.setRemoteAVCall(RemoteAgency.getInstance().getRemoteAVCall());
                // Without remote user info, the conversation receiver falls back to an empty
                // string instead of null.
                String clientID = remoteUserInfo == null ? "" : remoteUserInfo.getClientId();
                BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
                // routerName is set only when the configured client wrapper is a
                // DefaultRemoteClientDelegate; otherwise it stays at the message default.
                if(remoteClientWrapper instanceof DefaultRemoteClientDelegate){
                    msg.routerName = ((DefaultRemoteClientDelegate)remoteClientWrapper).getAnswerRouterName();
                }
                msg.taskCode = taskCode;
                msg.generalTaskCode = workOrderCode;
                msg.vin =  assistantDataModel.getExtraVIN();
                msg.userName = commonUtils.getUserName();
                msg.showDetectionBottomBanner = assistantDataModel.isShowDetectionBottomBanner();
                // The car box controller is looked up by its registered name, and its model
                // supplies the selected series and model.
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                DeviceInfoEntity deviceInfo = assistantDataModel.getDeviceInfo();
                CarBoxDataModel carBoxDataModel = carBoxController.$model();
                String series = carBoxDataModel.getSeries();
                String model1 = carBoxDataModel.getModel();
                // Series and model are copied even when null, but the mode-specific fill-in below
                // runs only when both are present.
                deviceInfo.setVehicleSeries(series);
                deviceInfo.setVehicleModel(model1);
                if(series!=null&&model1!=null){
                    ClientFunctionMode clientFunctionMode = CommonUtils.getClientMode();
                    if(clientFunctionMode == ClientFunctionMode.Vehicle){
                        // Walks the vehicle tree first by series and then by model; a node value
                        // that is not a List becomes an empty list.
                        Object value = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(carBoxDataModel.getSourceVehicleInfos())
                                .getDefaultNode(series).getDefaultNode(model1).getValue();
                        deviceInfo.setVehicleInfos(value instanceof List ? (List) value : new ArrayList<>());
                    }else if(clientFunctionMode == ClientFunctionMode.Assembly){
                        // In Assembly mode the support field lists the power names from the
                        // detection menu controller, loaded synchronously here.
                        RmiDetectionPageMenuController menuController = (RmiDetectionPageMenuController) ControllerSupportWrapper.getController("menuController");
                        List<String> powerNames = menuController.loadMenuInfos().execute().getPowerNames();
                        String support = null;
                        int size = powerNames.size();
                        // Joins the names with commas, e.g. ["A","B","C"] gives "A,B" after two
                        // passes and "A,B,C" after three; an empty list leaves support null.
                        if(size>0){
                            for(int i=0;i<size;i++){
                                if(i==0){
                                    support = powerNames.get(i);
                                }else{
                                    support = support + ","+ powerNames.get(i) ;
                                }
                            }
                        }
                        // A null support, from an empty power list, is stored as an empty string.
                        deviceInfo.setSupport(support!=null?support:"");
                        deviceInfo.setEcuInfos(carBoxDataModel.getSourceEcuInfos());
                    }
                }
                // Stores the enum constant's name, not its ordinal.
                deviceInfo.setDetectionType(ClientSettingsAgency.INSTANCE.get_detection_type().name());
                msg.setDeviceInfo(deviceInfo);
                //组装消息
                RemoteMessage requestMessage = RemoteMessageFactory.createRemoteMessage(
                        new AssistantControllerHandler.Methods.RequestMethod(msg)
                );

                //发送请求
                ConversationFactory.ConversationGenerator.create()
                        .withReceiver(clientID)
                        .remote()//需要使用的是远程会话，需要明确指定
                        .send(requestMessage, new ResponseMessageCallback(emitter){

                            // Passed to send with a timeout argument of 2 * 60 * 1000 = 120000.
                            // Before the base class handles the failure, the remote-call flag is
                            // reset.
                            @Override
                            public void onFailure(Throwable ex) {
                                RemoteAgency.getInstance().setRemoteCall(false);
                                super.onFailure(ex);
                            }

                            @Override
                            public void onSuccessMessage(RemoteMessage message) {
                                // Emits the controller's shared model marked successful; the reply
                                // message is not copied into it.
                                $model().setSuccessful(true);
                                emitter.onNext($model());
                            }


                            @Override
                            public void onErrorMessage(RemoteMessage message) {
                                // An error reply resets the remote-call flag the same way a
                                // failure does, then falls back to the base error handling.
                                RemoteAgency.getInstance().setRemoteCall(false);
                                super.onErrorMessage(message);
                            }
                        }, 2 * 60 * 1000);
            });
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode conversationCode) {
        return null;
    }
}
