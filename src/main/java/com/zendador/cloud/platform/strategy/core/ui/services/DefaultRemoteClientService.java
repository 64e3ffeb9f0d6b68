/*
 * Reacts to remote-assistance messages by updating shared models and opening screens through named
 * routes. Request, invite, transfer and replace-host messages all follow one path:
 * emitterDeviceInfo copies the peer's device info into the car-box and assistant models and
 * preferences, may load ECU or vehicle lists, then emits a value. The consumer of that value marks
 * a remote call, builds a remote conversation from the message's order and task codes, and opens
 * the "remote$calling" route. Status, cancel and finish messages open the "remote$status" route
 * with a title and message instead. The two controllers are looked up lazily and cached in fields.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.List;

@Deprecated
public class DefaultRemoteClientService extends BaseRemoteClientService {
    /**
     * Cached assistant controller; stays null until getAssistantController first finds it.
     */
    private RmiAssistantController assistantController;
    /**
     * Cached car-box controller; stays null until getCarBoxController first finds it.
     */
    private RmiCarBoxController carBoxController;

    @Override
    public void onReceiveAssistantUpdateStatus(UpdateStatusMsg data) {
        // The raw status from the message is mapped to a ConversationCode, which drives both the
        // branch below and the events posted at the end.
        ConversationCode code = ConversationCode.parseCode(data.getStatus());
        // Only an agreed transfer that carries expert info shows the toast and fetches the expert;
        // every other code skips straight to the events.
        if (code == ConversationCode.TASK_STATUS_AGREE_TRANSFER && data.expertInfo != null) {
            String id = data.expertInfo.getUserName();
            String name = data.expertInfo.getDisplayName();

            // The toast shows the expert's display name, while the lookup below uses the user
            // name.
            Toaster.info(mContext, mContext.getString(R.string.conversation_remote_tips_task_status_replace_host, name), Toast.LENGTH_LONG).show();

            // Fetches the full expert record by user name and stores it as the remote user on the
            // login controller's model.
            ServiceApiManager.getInstance()
                    .put(ServiceApiProvider.getInstance()
                            .clientApiProvider()
                            .expertAction().get(id, null))
                    .execute(new Callback<ResponseResult<ExpertUserEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<ExpertUserEntity> result) {
                            ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                    .$model().setRemoteUserInfo(result.getData());
                        }

                        // If the fetch fails, the expert info from the message itself is stored,
                        // so the remote user is set on both outcomes.
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                    .$model().setRemoteUserInfo(data.expertInfo);
                        }
                    });
        }
        // The code is posted twice, to an event built for this code and to the shared event
        // instance, each time as a one-element array. Both posts run for every status, handled
        // above or not.
        RemoteUpdateStatusEvent.create(code).post(new ConversationCode[]{code});
        RemoteUpdateStatusEvent.getInstance().post(new ConversationCode[]{code});
    }

    @Override
    public void onReceiveRemoteRequest(RemoteRequestMsg data){
        // The device info is written into the models first, and the consumer only runs when
        // emitterDeviceInfo emits.
        MutableObservable.create(emitter -> emitterDeviceInfo(emitter, data.getDeviceInfo()))
                .execute(new ExecuteConsumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        // The remote-call flag is set before the conversation is built and the
                        // calling screen opens.
                        RemoteAgency.getInstance().setRemoteCall(true);
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .withOrderNumber(data.generalTaskCode)
                                .withTaskCode(data.taskCode)
                                .remote();
                        // The calling screen is reached by route name, not by an activity class.
                        RouterWrapper
                                .newBuilder(mContext)
                                .setRouterName("remote$calling")
                                .build()
                                .start();
                    }
                });
    }

    @Override
    public void onReceiveRouterForward(RouterDataModel model) {
        // The route name from the model is passed through unchanged, so any route the sender names
        // can be opened.
        String routerName = model.getRouterName();
        RouterWrapper
                .newBuilder(mContext)
                .setRouterName(routerName)
                .build()
                .start();
    }

    @Override
    public void onReceiveUpdateStatus(UpdateStatusMsg data, boolean isClientDisconnect) {
        String title = getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // The re-login flag is true only for an expert client whose peer disconnected. Any other
        // client type, or no disconnect, gives the plain status screen.
        if(clientType() == ClientType.Expert
                && isClientDisconnect){
            showRemoteStatus(title, data.message,true);
        } else {
            showRemoteStatus(title, data.message);
        }
    }

    @Override
    public void onReceiveTaskCancel(TaskCancelMsg data) {
        // The cancel reason from the message becomes the status text.
        showRemoteStatus(getResources().getString(R.string.conversation_remote_tips_title_remote_assistance), data.reason);
    }

    @Override
    public void onReceiveTaskFinish(TaskFinishMsg data) {
        // The finish screen uses fixed resource text, whatever the message holds.
        showRemoteStatus(getResources().getString(R.string.conversation_remote_tips_title_remote_assistance),
                getResources().getString(R.string.conversation_remote_tips_expert_user_finish_task));
    }

    @Override
    public void onReceiveTaskTransfer(TaskTransferMsg data) {
        // Same device-info then calling-screen flow as onReceiveRemoteRequest, driven by the
        // transfer message's fields.
        MutableObservable.create(emitter -> emitterDeviceInfo(emitter, data.getDeviceInfo()))
                .execute(new ExecuteConsumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        RemoteAgency.getInstance().setRemoteCall(true);
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .withOrderNumber(data.generalTaskCode)
                                .withTaskCode(data.taskCode)
                                .remote();
                        RouterWrapper
                                .newBuilder(mContext)
                                .setRouterName("remote$calling")
                                .build()
                                .start();
                    }
                });
    }

    /**
     * If the lookup returns null, the field stays null and the lookup runs again on the next call.
     */
    public RmiAssistantController getAssistantController() {
        if (this.assistantController == null) {
            this.assistantController = ControllerSupportWrapper.<RmiAssistantController>getController("assistantController");
        }
        return this.assistantController;
    }

    /**
     * Same lazy lookup and cache rule as getAssistantController, keyed by "carBoxController".
     */
    public RmiCarBoxController getCarBoxController() {
        if (this.carBoxController == null) {
            this.carBoxController = ControllerSupportWrapper.<RmiCarBoxController>getController("carBoxController");
        }
        return this.carBoxController;
    }

    /**
     * Resets and fills the car-box and assistant models from the peer's device info, then calls
     * emitter.onNext(true). In the list cases, that call happens only inside the loader's
     * completion callback.
     */
    protected void emitterDeviceInfo(ObservableEmitter<Object> emitter, DeviceInfoEntity deviceInfo){
        RmiAssistantController assistantController = getAssistantController();
        RmiCarBoxController carBoxController = getCarBoxController();

        // The converted ECU info is saved first, before any model is touched.
        DiagnoseEcuInfoCompat localDeviceInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
        PreferenceSettings.getInstance().saveTargetInfo(localDeviceInfo);
        CarBoxDataModel carBoxModel = carBoxController.$model();
        carBoxModel.setSeries(deviceInfo.getVehicleSeries());
        carBoxModel.setModel(deviceInfo.getVehicleModel());
        // Vehicle and ECU info are set to null so the car-box model keeps nothing from an earlier
        // session until the loads below refill it.
        carBoxModel.setVehicleInfo(null);
        carBoxModel.setEcuInfo(null);

        final String ecuStyle = deviceInfo.getRequestEcuStyle();
        final String ecuStyleConfig = deviceInfo.getRequestEcuConfig();
        // Style and config must both be non-null and non-empty. If either is missing, no style
        // entity is saved.
        if (ecuStyle != null &&
                !Utils.isTextEmpty(ecuStyle) &&
                ecuStyleConfig != null &&
                !Utils.isTextEmpty(ecuStyleConfig)) {
            RemoteEcuSytleEntity info = new RemoteEcuSytleEntity();
            info.setEcuStyle(ecuStyle);
            info.setEcuConfig(ecuStyleConfig);
            PreferenceSettings.getInstance().saveTargetInfo(info);
        }

        final List<EcuInfoEntity> ecuItems = deviceInfo.getEcuInfos();
        final List<VehicleInfoEntity> carItems = deviceInfo.getVehicleInfos();

        // The assistant model receives both lists as given, even when they are null or empty, and
        // its remote version is cleared.
        AssistantDataModel model = assistantController.$model();
        model.setVehicleInfos(carItems);
        model.setDeviceInfo(deviceInfo);
        model.setRemoteVersion(null);
        model.setEcuInfos(ecuItems);

        // The ECU list takes priority. With 2 ECU entries and 3 vehicle entries, the mode becomes
        // Assembly and only ECU infos are loaded. The vehicle branch runs only when the ECU list
        // is null or empty.
        if (!Check.isEmpty(ecuItems)) {
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Assembly);

            // The emit happens in the load callback, so the calling screen opens only after the
            // ECU load reports back.
            carBoxController.getEcuInfos().execute(dataModel -> emitter.onNext(true));

        } else if (!Check.isEmpty(carItems)) {
            // Vehicle mode is chosen only when there are no ECU entries but at least one vehicle
            // entry.
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Vehicle);

            carBoxController.getVehicleInfos().execute(dataModel -> emitter.onNext(true));
        } else {
            // With neither list present, nothing is loaded and the emit is immediate, so the
            // consumer still runs.
            emitter.onNext(true);
        }
    }

    @Override
    public void onReceiveTaskInvite(TaskInviteMsg data) {
        // Same device-info then calling-screen flow, using the invite message's device info and
        // codes.
        MutableObservable.create(emitter -> emitterDeviceInfo(emitter, data.getDeviceInfo()))
                .execute(new ExecuteConsumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        RemoteAgency.getInstance().setRemoteCall(true);
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .withOrderNumber(data.generalTaskCode)
                                .withTaskCode(data.taskCode)
                                .remote();
                        RouterWrapper
                                .newBuilder(mContext)
                                .setRouterName("remote$calling")
                                .build()
                                .start();
                    }
                });
    }

    @Override
    public void onReceiveTaskReplaceHost(TaskReplaceHostMsg data) {
        // Same flow again, for a host-replacement message.
        MutableObservable.create(emitter -> emitterDeviceInfo(emitter, data.getDeviceInfo()))
                .execute(new ExecuteConsumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        RemoteAgency.getInstance().setRemoteCall(true);
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .withOrderNumber(data.generalTaskCode)
                                .withTaskCode(data.taskCode)
                                .remote();
                        RouterWrapper
                                .newBuilder(mContext)
                                .setRouterName("remote$calling")
                                .build()
                                .start();
                    }
                });
    }

    /**
     * Shorthand that passes false for the re-login flag.
     */
    protected void showRemoteStatus(String title, String message) {
        showRemoteStatus(title, message, false);
    }

    /**
     * Opens the "remote$status" route with title, message and the re-login flag as named
     * parameters.
     */
    protected void showRemoteStatus(String title, String message, boolean isNeedReLogin) {
        RouterWrapper
                .newBuilder(mContext)
                .setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", message)
                        .addParam("isNeedReLogin", isNeedReLogin)
                        .build())
                .build()
                .start();
    }
}
