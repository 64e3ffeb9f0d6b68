/*
 * A base Android service that turns remote-assistance messages and remote status events into calls
 * on abstract onReceive hooks, which a subclass implements. In onCreate it builds one listener for
 * each of eight message kinds, records each in mOnMessageListeners and registers it with its
 * controller handler. It then subscribes to client, expert and technician status events on the
 * bus. Four listeners (remote request, task transfer, invite and replace host) first look up the
 * other user through the technician service API and store that user in the "loginController"
 * model, and they call their hook whether or not the lookup succeeds. onDestroy unregisters the
 * service from the bus and unregisters every recorded listener.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseRemoteClientService extends Service {

    /**
     * Set to the service itself in onCreate, so it is null before onCreate runs.
     */
    protected Context mContext;
    /**
     * Holds every listener created by the _register_ methods so that unregisterMessageListener can
     * release each one. It is created in onCreate and set to null after unregistering, so calling
     * a _register_ method outside that window throws a NullPointerException.
     */
    protected Set<OnMessageListener> mOnMessageListeners;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext            = this;
        // The set must exist before registerMessageListeners runs, because each _register_ method
        // adds its listener to it.
        mOnMessageListeners = new HashSet<>();
        registerMessageListeners();

        // register events
        registerRemoteStatusEvents();
    }

    @Override
    public void onDestroy() {
        // Detaches the status-event handlers that registerRemoteStatusEvents registered with this
        // service as owner, before the message listeners are released.
        BusProvider.getInstance().unregister(this);

        unregisterMessageListener();

        super.onDestroy();
    }

    protected ClientType clientType(){
        return CommonUtils.getClientType();
    }

    /**
     * Delegates to the shared RemoteAgency singleton. The status-event handlers use this flag
     * together with isRemoteMode to decide whether an event applies.
     */
    protected boolean isRemoteCall(){
        return RemoteAgency.getInstance().isRemoteCall();
    }

    protected boolean isRemoteMode(){
        return RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * Registers all eight listeners in a fixed order. A subclass can override this to register
     * only some of them, because each _register_ method is protected and self-contained.
     */
    protected void registerMessageListeners(){
        // register message listeners if necessary
        _register_assistant_updateStatus_listener();
        _register_assistant_request_listener();
        _register_router_forward_listener();
        _register_task_transfer_listener();
        _register_task_cancel_listener();
        _register_task_finish_listener();
        _register_task_invite_listener();
        _register_task_replace_host_listener();
    }

    /**
     * Each handler is registered with this service as its owner. Except for expertHanding, each
     * handler builds an UpdateStatusMsg carrying a localized message and passes it to
     * onReceiveUpdateStatus.
     */
    protected void registerRemoteStatusEvents(){
        // client
        RemoteUpdateStatusEvent.clientDisconnected().register(this, data -> {
            // Ignores the event unless a remote session is active, meaning remote mode or a remote
            // call. This same guard appears in every handler except expertHanding.
            if(!(isRemoteMode() || isRemoteCall())){
                return;
            }

            UpdateStatusMsg message = new UpdateStatusMsg();

            message.message = getResources().getString(R.string.conversation_remote_tips_user_offline_please_retry);
            // Only the client-disconnect path passes disconnected as true. The other handlers use
            // the one-argument overload, which passes false.
            onReceiveUpdateStatus(message, true);
        });
        // expert
        RemoteUpdateStatusEvent.expertHanding().register(this, o -> {
            // Turns remote mode on before showing the mask. This changes later handling: after
            // this, an expertCanceled event chooses the "cancel task" text instead of the "refuse
            // request" text.
            RemoteAgency.getInstance().setRemoteMode(true);
            ShowRemoteMaskEventImpl.getInstance().show();
        });
        RemoteUpdateStatusEvent.expertCanceled().register(this, d -> {
            if(!(isRemoteMode() || isRemoteCall())){
                return;
            }

            UpdateStatusMsg message = new UpdateStatusMsg();

            // The text depends on the state. If remote mode is on (set by expertHanding), the
            // expert is cancelling a running task. Otherwise only a remote call is pending, so the
            // expert refused the request.
            message.message = isRemoteMode() ? getResources().getString(R.string.conversation_remote_tips_expert_user_cancel_task)
                    : getResources().getString(R.string.conversation_remote_tips_expert_user_refuse_request) ;

            onReceiveUpdateStatus(message);
        });
        RemoteUpdateStatusEvent.expertDisconnected().register(this, d -> {
            if(!(isRemoteMode() || isRemoteCall())){
                return;
            }

            UpdateStatusMsg message = new UpdateStatusMsg();

            message.message = getResources().getString(R.string.conversation_remote_tips_expert_user_offline_please_retry);

            onReceiveUpdateStatus(message);
        });
        // technician
        RemoteUpdateStatusEvent.technicianCanceled().register(this, d -> {
            if(!(isRemoteMode() || isRemoteCall())){
                return;
            }

            UpdateStatusMsg message = new UpdateStatusMsg();

            // Chooses between the cancel and refuse texts in the same way as for the expert, here
            // based on the technician's side.
            message.message = isRemoteMode() ? getResources().getString(R.string.conversation_remote_tips_technician_user_cancel_task)
                    : getResources().getString(R.string.conversation_remote_tips_technician_user_refuse_request) ;

            onReceiveUpdateStatus(message);
        });
        RemoteUpdateStatusEvent.technicianDisconnected().register(this, d -> {
            if(!(isRemoteMode() || isRemoteCall())){
                return;
            }

            UpdateStatusMsg message = new UpdateStatusMsg();

            message.message = getResources().getString(R.string.conversation_remote_tips_technician_user_offline) ;

            onReceiveUpdateStatus(message);
        });
    }

    /**
     * Unregisters through MessageHandler rather than the controller handlers used for registering.
     * The field is then set to null, so a second call does nothing.
     */
    protected void unregisterMessageListener(){
        if(null != mOnMessageListeners){
            for(OnMessageListener item : mOnMessageListeners){
                MessageHandler.unregisterListener(item);
            }
            mOnMessageListeners = null;
        }
    }

    /**
     * Forwards assistant execution status unchanged to onReceiveAssistantUpdateStatus.
     */
    protected void _register_assistant_updateStatus_listener(){
        // 远程助手执行状态

        OnAssistantUpdateStatusListener listener = new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                onReceiveAssistantUpdateStatus(data);
            }
        };

        mOnMessageListeners.add(listener);
        AssistantControllerHandler.registerUpdateStatusListener(listener);
    }

    protected void _register_assistant_request_listener(){
        // 远程协助请求

        OnAssistantRequestListener listener = new OnAssistantRequestListener() {

            // Creates a remote conversation whose receiver is the message sender, before the
            // inherited onMessage handling runs.
            @Override
            public void onMessage(RemoteMessage msg) {
                String receiverId = msg.getFrom();

                ConversationFactory.ConversationGenerator.create()
                        .withReceiver(receiverId)
                        .remote();

                super.onMessage(msg);
            }

            @Override
            public void onRequestRemote(final RemoteRequestMsg data) {
                String userName = data.userName;
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .technicianAction()
                                .get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                // The controller is fetched by the key "loginController" and cast.
                                // If a controller of another type is registered under that key, a
                                // ClassCastException is thrown inside the callback and the hook is
                                // not called.
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());

                                onReceiveRemoteRequest(data);
                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {
                                // Unlike transfer, invite and replace host, this path has no
                                // fallback user info, because RemoteRequestMsg provides only a
                                // user name here.
                                onReceiveRemoteRequest(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        AssistantControllerHandler.registerRequestListener(listener);
    }

    protected void _register_router_forward_listener(){
        // 路由器转发

        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel data) {
                onReceiveRouterForward(data);
            }
        };

        mOnMessageListeners.add(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    /**
     * Handles a task transfer. The transfer flag is set, and the recipient is resolved before the
     * subclass is told about it.
     */
    protected void _register_task_transfer_listener(){
        // 任务转接

        OnTaskTransferListener listener = new OnTaskTransferListener(){
            @Override
            protected void onTaskTransfer(final TaskTransferMsg data) {
                // The flag is set synchronously, before the asynchronous lookup, so it is already
                // true when either callback runs and stays true even if the lookup fails.
                RemoteAgency.getInstance().setRemoteTransfer(true);
                String userName = data.getRecipientInfo().getUserName();

                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .technicianAction()
                                .get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());

                                onReceiveTaskTransfer(data);
                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                // On lookup failure, the recipient info carried in the message is
                                // stored instead. The model therefore always holds some remote
                                // user when onReceiveTaskTransfer runs.
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskTransfer(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskTransferControllerHandler.registerTransferListener(listener);
    }

    protected void _register_task_cancel_listener(){
        // 任务取消

        OnTaskCancelListener listener = new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg data) {
                onReceiveTaskCancel(data);
            }
        };

        mOnMessageListeners.add(listener);
        TaskCancelControllerHandler.registerCancelListener(listener);
    }

    /**
     * Forwards task completion unchanged to onReceiveTaskFinish.
     */
    protected void _register_task_finish_listener(){
        // 任务完成

        OnTaskFinishListener listener = new OnTaskFinishListener(){
            @Override
            protected void onTaskFinish(TaskFinishMsg data) {
                onReceiveTaskFinish(data);
            }
        };

        mOnMessageListeners.add(listener);
        TaskFinishControllerHandler.registerFinishListener(listener);
    }

    /**
     * Handles a task invite in the same way as a transfer, but sets the invite flag and calls
     * onReceiveTaskInvite.
     */
    protected void _register_task_invite_listener(){

        OnTaskInviteListener listener = new OnTaskInviteListener(){
            @Override
            protected void onTaskInvite(final TaskInviteMsg data) {
                RemoteAgency.getInstance().setRemoteInvite(true);
                String userName = data.getRecipientInfo().getUserName();

                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .technicianAction()
                                .get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());

                                onReceiveTaskInvite(data);
                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                // Falls back to the recipient info from the invite message when
                                // the technician lookup fails.
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskInvite(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskInviteControllerHandler.registerInviteListener(listener);
    }

    /**
     * Handles a host replacement in the same way as a transfer, but sets the replace-host flag and
     * calls onReceiveTaskReplaceHost.
     */
    protected void _register_task_replace_host_listener(){
        // 更换主机

        OnTaskReplaceHostListener listener = new OnTaskReplaceHostListener(){
            @Override
            protected void onTaskReplaceHost(final TaskReplaceHostMsg data) {
                RemoteAgency.getInstance().setRemoteReplaceHost(true);
                String userName = data.getRecipientInfo().getUserName();

                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .technicianAction()
                                .get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());

                                onReceiveTaskReplaceHost(data);
                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {
                                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                                // Falls back to the recipient info from the replace-host message
                                // when the technician lookup fails.
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskReplaceHost(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskReplaceHostControllerHandler.registerReplaceHostListener(listener);
    }

    public abstract void onReceiveAssistantUpdateStatus(UpdateStatusMsg data);

    /**
     * Convenience overload that treats the update as not caused by a disconnect. It is used by
     * every status handler except clientDisconnected.
     */
    public void onReceiveUpdateStatus(UpdateStatusMsg data) {
        onReceiveUpdateStatus(data, false);
    }

    /**
     * Called with disconnected set to true only from the clientDisconnected event handler.
     */
    public abstract void onReceiveUpdateStatus(UpdateStatusMsg data, boolean disconnected);
    public abstract void onReceiveRemoteRequest(RemoteRequestMsg data);
    public abstract void onReceiveRouterForward(RouterDataModel data);
    public abstract void onReceiveTaskTransfer(TaskTransferMsg data);
    public abstract void onReceiveTaskReplaceHost(TaskReplaceHostMsg data);
    public abstract void onReceiveTaskInvite(TaskInviteMsg data);
    public abstract void onReceiveTaskCancel(TaskCancelMsg data);
    public abstract void onReceiveTaskFinish(TaskFinishMsg data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it, ignoring the
        // intent's contents.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through start and its
        // registered listeners.
        return null;
    }
}
