/*
 * Handles remote-assistance messages arriving at the client. Requests, invites, transfers and host
 * replacements first store the received device info in preferences and in the assistant and
 * car-box data models, then open the calling screen once that work signals completion. Status
 * changes, cancels and finishes end the session by opening a status screen. onCreate registers bus
 * handlers for the status events and the answer event, and onDestroy removes every bus
 * subscription of this object. answerRouterName is shared state: it is written when a call arrives
 * and read when the call is answered.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.NotificationBean;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteControlEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateParticipantStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class DefaultRemoteClientDelegate extends BaseRemoteClientWrapper {
    /**
     * Last non-null assistant controller seen in the registry, used when a later lookup returns
     * null.
     */
    private RmiAssistantController assistantController;
    /**
     * Last non-null car-box controller seen in the registry, used the same way as
     * assistantController.
     */
    private RmiCarBoxController carBoxController;
    /**
     * Route opened when the call is answered; when null or empty, the answer handler in onCreate
     * picks a route from the stored ECU info and client mode.
     */
    private String answerRouterName;

    public DefaultRemoteClientDelegate(Context context) {
        super(context);
    }

    /**
     * Looks the controller up in the registry first and caches it. If the lookup returns null, it
     * returns the cached one instead, which is still null if no lookup has ever succeeded.
     */
    public RmiAssistantController getAssistantController() {
        RmiAssistantController assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        if(assistantController == null) {
            assistantController = this.assistantController;
        } else {
            this.assistantController = assistantController;
        }
        return assistantController;
    }

    /**
     * Same registry-then-cache lookup as getAssistantController, for the car-box controller.
     */
    public RmiCarBoxController getCarBoxController() {
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        if(carBoxController == null) {
            carBoxController = this.carBoxController;
        } else {
            this.carBoxController = carBoxController;
        }
        return carBoxController;
    }

    /**
     * Written by onReceiveRemoteRequest and again by startCalling, and read by the answer handler
     * registered in onCreate.
     */
    public void setAnswerRouterName(String name){
        this.answerRouterName = name;
    }

    public String getAnswerRouterName(){
        return this.answerRouterName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerRemoteStatusEvents();
        RemoteCallEvent rce = RemoteCallEvent.answer();
        // Drops any answer handler this delegate registered before, so a second onCreate replaces
        // the handler rather than adding another.
        rce.unregister(this);
        rce.register(this, v -> {
            final String answerRouterName = DefaultRemoteClientDelegate.this.answerRouterName;
            // The ternary parses as (ecuCheck && Assembly) ? obd : (Vehicle ? vehicle : assembly).
            // For example, with no stored answer route, a 27145/15031 ECU and Assembly mode give
            // "detection$obd_info". The same ECU in Vehicle mode gives "detection$menu$vehicle",
            // and any other case gives "detection$diagnosis$assembly". Stored ECU info is read
            // only when answerRouterName is empty.
            String routerName = (answerRouterName != null && !answerRouterName.isEmpty())
                    ? DefaultRemoteClientDelegate.this.answerRouterName
                    : EcuUtil.is27145or15031(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel())
                        && CommonUtils.getClientMode() == ClientFunctionMode.Assembly
                            ? "detection$obd_info"
                            : CommonUtils.getClientMode() == ClientFunctionMode.Vehicle ? "detection$menu$vehicle" : "detection$diagnosis$assembly";
            // In meeting mode the chosen route opens directly. Otherwise the router controller is
            // asked to forward it, and the route name it returns is opened, which may differ from
            // the one requested.
            if(RemoteAgency.getInstance().isRemoteMeetingMode()) {
                RouterWrapper.newBuilder(getContext())
                        .setRouterName(routerName)
                        .build()
                        .start();
            } else {
                ((RmiRouterController) ControllerSupportWrapper.getController("routerController")).forward(routerName).execute(model -> {
                    boolean successful = model.isSuccessful();
                    String message = model.getMessage();
                    // Success and message are read before clearResult resets the model's result.
                    model.clearResult();
                    if(successful) {
                        RouterWrapper.newBuilder(getContext())
                                .setRouterName(model.getRouterName())
                                .build()
                                .start();
                    } else {
                        // A failed forward shows the participant status screen with no title and
                        // the router's message.
                        showParticipantRemoteStatus(null, message);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every bus registration of this object, including the status and answer handlers
        // added in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Each handler first unregisters and then registers, so repeated calls keep one handler per
     * event. The disconnect and cancel handlers act only while a remote session or call is active:
     * they build a message, leave the video call, then open the status screen.
     */
    protected void registerRemoteStatusEvents() {
        RemoteUpdateStatusEvent cde = RemoteUpdateStatusEvent.clientDisconnected();
        cde.unregister(this);
        // Only the client-disconnect path passes true, so the status screen gets the re-login flag
        // from BoxClientConfig.
        cde.register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg data = new UpdateStatusMsg();
                data.message = getContext().getResources().getString(R.string.conversation_remote_tips_user_offline_please_retry);
                videoCallLeave();
                onReceiveUpdateStatus(data, true);
            }
        });
        RemoteUpdateStatusEvent heue = RemoteUpdateStatusEvent.expertHanding();
        heue.unregister(this);
        heue.register(this, code -> {
            // Unlike the other handlers this one has no session guard: it turns remote mode on and
            // shows the mask for any expert-handling event.
            RemoteAgency.getInstance().setRemoteMode(true);
            ShowRemoteMaskEventImpl.getInstance().show();
        });
        RemoteUpdateStatusEvent ceue = RemoteUpdateStatusEvent.expertCanceled();
        ceue.unregister(this);
        ceue.register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg data = new UpdateStatusMsg();
                // A cancel during an active session reads as the expert cancelling the task. While
                // the call is still only ringing, it reads as the expert refusing the request.
                String message = isRemoteMode() ? getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_cancel_task)
                        : getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_refuse_request);
                data.message = message;
                videoCallLeave();
                onReceiveUpdateStatus(data);
            }
        });
        RemoteUpdateStatusEvent eue = RemoteUpdateStatusEvent.expertDisconnected();
        eue.unregister(this);
        eue.register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg data = new UpdateStatusMsg();
                data.message = getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_offline_please_retry);
                videoCallLeave();
                onReceiveUpdateStatus(data);
            }
        });
        RemoteUpdateStatusEvent ctue = RemoteUpdateStatusEvent.technicianCanceled();
        ctue.unregister(this);
        ctue.register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg data = new UpdateStatusMsg();
                // Same split as the expert case: a session in progress gives the
                // technician-cancelled text, and a ringing call gives the technician-refused text.
                String message = isRemoteMode() ? getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_cancel_task)
                        : getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_refuse_request);
                data.message = message;
                videoCallLeave();
                onReceiveUpdateStatus(data);
            }
        });
        RemoteUpdateStatusEvent teue = RemoteUpdateStatusEvent.technicianDisconnected();
        teue.unregister(this);
        teue.register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg data = new UpdateStatusMsg();
                data.message = getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_offline);
                videoCallLeave();
                onReceiveUpdateStatus(data);
            }
        });
        RemoteUpdateParticipantStatusEvent upd = RemoteUpdateParticipantStatusEvent.disconnect();
        upd.unregister(this);
        // The username is wrapped in brackets before the localized text, e.g. "[user01]" followed
        // by the exit-meeting message.
        upd.register(this, upsm -> {
            showParticipantRemoteStatus(getContext().getString(R.string.expert_exit_meeting_title)
                , "[" + upsm.getUsername() + "]" + getContext().getResources().getString(R.string.expert_exit_meeting_message));
        });
    }

    /**
     * Empty here; each disconnect and cancel handler calls it just before showing the status
     * screen.
     */
    protected void videoCallLeave() {}

    @Override
    public void onReceiveAssistantUpdateStatus(UpdateStatusMsg data) {
        final ConversationCode code = ConversationCode.parseCode(data.getStatus());
        if(code == ConversationCode.TASK_STATUS_MEETING_EXIT || code == ConversationCode.TASK_STATUS_PARTICIPANT_DISCONNECTED) {
            // Rejects an empty username and the literal text "null"; either one falls through to
            // the generic posting below.
            if(!Utils.isTextEmpty(data.userName) && !"null".equals(data.userName)) {
                UpdateParticipantStatusMsg updateParticipantStatusMsg = new UpdateParticipantStatusMsg();
                updateParticipantStatusMsg.setCode(code.getCode());
                updateParticipantStatusMsg.setUsername(data.userName);
                RemoteUpdateParticipantStatusEvent.disconnect().post(updateParticipantStatusMsg);
                return;
            }
        }
        if(code == ConversationCode.TASK_STATUS_AGREE_TRANSFER || code == ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST) {
            ExpertUserEntity expertInfo = data.expertInfo;
            if(expertInfo != null) {
                Toaster.info(getContext(), getContext().getString(R.string.conversation_remote_tips_task_status_replace_host, expertInfo.getDisplayName()), Toast.LENGTH_LONG).show();
                setExpertInfo(expertInfo);
            }
        }
        // The code is posted twice: once through the event created for this specific code and once
        // through the shared status event instance.
        RemoteUpdateStatusEvent.create(code).post(code);
        RemoteUpdateStatusEvent.getInstance().post(code);
    }

    public void onReceiveUpdateStatus(UpdateStatusMsg data) {
        onReceiveUpdateStatus(data, false);
    }

    /**
     * The title is always the remote-assistance title. The re-login flag comes from config only on
     * client disconnect; every other caller gets false through showRemoteStatus.
     */
    public void onReceiveUpdateStatus(UpdateStatusMsg data, boolean isClientDisconnect) {
        final String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        if(isClientDisconnect) {
            boolean disconnectHasLoginAgain = BoxClientConfig.getInstance().isDisconnectHasLoginAgain();
            showRemoteStatus(title, data.message, disconnectHasLoginAgain);
        } else {
            showRemoteStatus(title, data.message);
        }
    }

    /**
     * Always finishes the emitter once with true. That happens after the ECU fetch, after the
     * vehicle fetch, or at once when deviceInfo is null or both lists are empty. The caller's
     * startCalling waits for this signal, so a fetch that never calls back also never starts the
     * call.
     */
    protected void emitterDeviceInfo(ObservableEmitter<Object> emitter, DeviceInfoEntity deviceInfo){
        if(deviceInfo != null){
            RmiAssistantController assistantController = getAssistantController();
            final RmiCarBoxController carBoxController = getCarBoxController();

            PreferenceSettings.getInstance().saveTargetInfo(deviceInfo);
            // Detection type is reset to NONE first, so a value from an earlier task does not
            // survive. Only an exact enum name such as "Rewrite" or "Diagnosis" replaces it; any
            // other text leaves NONE.
            ClientSettingsAgency.save_target_info(DetectionType.NONE);
            String detectionType = deviceInfo.getDetectionType();
            if(!TextUtils.isEmpty(detectionType)){
                if(DetectionType.Rewrite.name().equals(detectionType)){
                    ClientSettingsAgency.save_target_info(DetectionType.Rewrite);
                }else if(DetectionType.Diagnosis.name().equals(detectionType)){
                    ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
                }
            }

            // The converted ECU info is what the answer handler in onCreate reads back to decide
            // between the OBD and assembly routes.
            DiagnoseEcuInfoCompat convertToDiagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
            PreferenceSettings.getInstance().saveTargetInfo(convertToDiagnoseEcuInfo);

            final CarBoxDataModel dataModel = carBoxController.$model();
            dataModel.setSeries(deviceInfo.getVehicleSeries());
            dataModel.setModel(deviceInfo.getVehicleModel());
            dataModel.setBrand(deviceInfo.getVehicleBrand());
            // Clears the vehicle and ECU selections left from an earlier task before the lists are
            // fetched again below.
            dataModel.setVehicleInfo(null);
            dataModel.setEcuInfo(null);

            {//保存远程车型信息
                String ecuStyle = deviceInfo.getRequestEcuStyle();
                String ecuConfig = deviceInfo.getRequestEcuConfig();
                // The entity is saved only when both style and config are non-empty. Otherwise
                // nothing is written, and any entity saved earlier stays in preferences.
                if(ecuStyle != null && !Utils.isTextEmpty(ecuStyle) && ecuConfig != null && !Utils.isTextEmpty(ecuConfig)){
                    RemoteEcuSytleEntity entity = new RemoteEcuSytleEntity();
                    entity.setEcuStyle(ecuStyle);
                    entity.setEcuConfig(ecuConfig);
                    PreferenceSettings.getInstance().saveTargetInfo(entity);
                }
            }
            List<EcuInfoEntity> ecuInfos = deviceInfo.getEcuInfos();
            List<VehicleInfoEntity> vehicleInfos = deviceInfo.getVehicleInfos();
            AssistantDataModel assistantDataModel = assistantController.$model();
            assistantDataModel.setVehicleInfos(vehicleInfos);
            assistantDataModel.setDeviceInfo(deviceInfo);
            assistantDataModel.setRemoteVersion(null);
            assistantDataModel.setEcuInfos(ecuInfos);

            // ECU infos take precedence: when both lists are non-empty, the mode becomes Assembly
            // and only the ECU fetch runs. The return stops the final onNext/onComplete from
            // firing, because the fetch callback completes the emitter instead.
            if(!Check.isEmpty(ecuInfos)) {
                ClientSettingsAgency.save_target_info(ClientFunctionMode.Assembly);
                carBoxController.getEcuInfos().execute(model -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                });
                return;
            }
            // Reached only when the ECU list is empty; the mode becomes Vehicle and the emitter
            // completes when the vehicle fetch calls back.
            if(!Check.isEmpty(vehicleInfos)) {
                ClientSettingsAgency.save_target_info(ClientFunctionMode.Vehicle);
                carBoxController.getVehicleInfos().execute(model -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                });
                return;
            }
        }
        // Reached when deviceInfo is null or both lists are empty, so the data models and fetches
        // are skipped.
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public void onReceiveRemoteRequest(RemoteRequestMsg data) {
        MutableObservable.create(emitter -> {
            showNotification(data.userName);
            setAnswerRouterName(data.routerName);
            DeviceInfoEntity deviceInfo = data.getDeviceInfo();
            //关闭/开启 远程侧边栏
            AssistantDataModel assistantDataModel = getAssistantController().$model();
            assistantDataModel.setShowDetectionBottomBanner(data.showDetectionBottomBanner);

            // An empty support value becomes the NONE power name; a null deviceInfo is left for
            // emitterDeviceInfo to skip.
            if(deviceInfo != null && Utils.isTextEmpty(deviceInfo.getSupport())){
                deviceInfo.setSupport(PowerType.NONE.getPowerName());
            }

            assistantDataModel.setExtraVIN(data.vin);

            emitterDeviceInfo(emitter, deviceInfo);
        }).execute(
            result -> startCalling(data.isRemoteAVCall(), data.routerName, data.taskCode, data.generalTaskCode)
            , Throwable::printStackTrace
        );
    }

    @Override
    public void onReceiveRouterForward(RouterDataModel model) {
        // Opens the route named by the forwarded model directly, without the meeting-mode check
        // used in onCreate.
        RouterWrapper.startActivity(getContext(), model.getRouterName());
    }

    @Override
    public void onReceiveTaskTransfer(TaskTransferMsg data) {
        MutableObservable.create(emitter -> {
            UserInfoEntityImpl senderInfo = data.getSenderInfo();
            if(senderInfo != null) {
                showNotification(senderInfo.getUserName());
            }
            emitterDeviceInfo(emitter, data.getDeviceInfo());
        }).execute(
            result -> startCalling(data.isRemoteAVCall(), data.routerName, data.taskCode, data.generalTaskCode)
            , Throwable::printStackTrace
        );
    }

    /**
     * Marks a remote call as active and sets up a remote conversation with the order number and
     * task code before opening the calling screen. The disconnect and cancel handlers test that
     * flag through isRemoteCall.
     */
    protected void startCalling(boolean remoteAVCall, String routerName, String taskCode, String generalTaskCode) {
        setAnswerRouterName(routerName);
        RemoteAgency.getInstance().setRemoteCall(true);
        ConversationFactory.ConversationGenerator.obtainRemote()
            .withOrderNumber(generalTaskCode)
            .withTaskCode(taskCode)
            .remote();
        RouterWrapper.startActivity(getContext(), "remote$calling");
    }

    /**
     * The sender's name becomes the notification title, and the notification is marked static
     * before it is shown.
     */
    private void showNotification(String userName) {
        NotificationBean bean = new NotificationBean();
        bean.setNoticContentTitle(userName);
        NotificManagerUtil.getInstance().setNoticStatic(true);
        NotificManagerUtil.getInstance().showNotification(getContext().getApplicationContext(), bean);
    }

    @Override
    public void onReceiveTaskCancel(TaskCancelMsg data) {
        final String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        showRemoteStatus(title, data.reason);
    }

    @Override
    public void onReceiveTaskFinish(TaskFinishMsg data) {
        final String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        showRemoteStatus(title, getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_finish_task));
    }

    @Override
    public void onReceiveTaskInvite(TaskInviteMsg data) {
        MutableObservable.create(emitter -> {
            UserInfoEntityImpl senderInfo = data.getSenderInfo();
            if(senderInfo != null) {
                showNotification(senderInfo.getUserName());
            }
            emitterDeviceInfo(emitter, data.getDeviceInfo());
        }).execute(
            result -> startCalling(data.isRemoteAVCall(), data.routerName, data.taskCode, data.generalTaskCode)
            , Throwable::printStackTrace
        );
    }

    @Override
    public void onReceiveTaskReplaceHost(TaskReplaceHostMsg data) {
        // Host replacement loads device info and starts the call but shows no notification.
        MutableObservable.create(emitter -> emitterDeviceInfo(emitter, data.getDeviceInfo())).execute(
            result -> startCalling(data.isRemoteAVCall(), data.routerName, data.taskCode, data.generalTaskCode)
            , Throwable::printStackTrace
        );
    }

    protected void showRemoteStatus(String title, String message) {
        showRemoteStatus(title, message, false);
    }

    /**
     * Before opening the status screen, it posts the control request, asks remote activities to
     * finish and dismisses the call notification. The title, message and re-login flag are then
     * passed to the "remote$status" route.
     */
    protected void showRemoteStatus(String title, String message, boolean isNeedReLogin) {
        RemoteControlEvent.request().post();
        RemoteActivityFinishEvent.getInstance().post();
        NotificManagerUtil.getInstance().dismissNotic();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", message)
                        .addParam("isNeedReLogin", isNeedReLogin)
                        .build())
                .build()
                .start();
    }

    /**
     * Unlike showRemoteStatus, it posts no control or finish events and keeps the notification;
     * the re-login flag is always false here.
     */
    protected void showParticipantRemoteStatus(String title, String message) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$participant_status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", message)
                        .addParam("isNeedReLogin", false)
                        .build())
                .build()
                .start();
    }

}
