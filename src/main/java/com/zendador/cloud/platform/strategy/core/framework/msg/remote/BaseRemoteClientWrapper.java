/*
 * Turns remote platform messages into calls to this class's own onReceive callbacks, and keeps the
 * record of who is on the other end of the session. The constructor stores the context and an
 * empty listener set, then calls onCreate, which registers every listener. Each listener is added
 * to the set and then passed to a controller-handler registration method through a
 * MessageListenerCallback. Four registrations happen only when the client type is Expert, and
 * those handlers set RemoteAgency flags or remote user info before forwarding. setTechnicianInfo
 * and setExpertInfo store a provisional entity at once and replace it when an asynchronous fetch
 * by user name returns data.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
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

import java.util.HashSet;
import java.util.Set;

public abstract class BaseRemoteClientWrapper implements OnRemoteClientListener {
    /**
     * Lets registerMessageListener take a method reference, such as
     * TaskCancelControllerHandler::registerCancelListener, that performs the typed registration
     * for the listener it is given.
     */
    protected interface MessageListenerCallback<T extends OnMessageListener>{
        void accept(T listener);
    }

    /**
     * Last controller found under "loginController", used as a fallback when a later lookup
     * returns null.
     */
    private RmiUserInfoController userInfoController;
    private Context mContext;
    /**
     * Every listener added through registerMessageListener, kept so unregisterMessageListeners can
     * detach them all from MessageHandler.
     */
    private Set<OnMessageListener> mOnMessageListeners;

    /**
     * The set must exist before onCreate runs, because each registration adds to it. onCreate is
     * called from this constructor, so an override in a subclass runs before that subclass's own
     * constructor body and field initialisers.
     */
    public BaseRemoteClientWrapper(Context context) {
        super();

        this.mContext = context;
        this.mOnMessageListeners = new HashSet<>();

        onCreate();
    }

    /**
     * Can be called again: registerMessageListeners unregisters the tracked listeners first, so a
     * second call replaces the listeners instead of adding a second copy of each.
     */
    public void onCreate() {
        registerMessageListeners();
    }

    /**
     * Detaches every tracked listener. Messages arriving after this no longer reach the onReceive
     * callbacks.
     */
    public void onDestroy() {
        unregisterMessageListeners();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 判断当前运行端
     */
    protected ClientType clientType(){
        return CommonUtils.getClientType();
    }

    /**
     * 判断当前是否存在平台通信
     */
    protected boolean isRemoteCall(){
        return RemoteAgency.getInstance().isRemoteCall();
    }

    /**
     * 判断当前是否存在了平台被呼叫
     */
    protected boolean isRemoteMode(){
        return RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * Unregistering first keeps one active listener per message type. On a non-Expert client, only
     * the update-status, router-forward, cancel and finish listeners end up registered, because
     * the other four methods check clientType.
     */
    protected void registerMessageListeners(){
        //注销所有侦听
        unregisterMessageListeners();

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
     * Registration goes through the controller handlers, but removal goes through
     * MessageHandler.unregisterListener for each tracked listener. Clearing the set afterwards
     * keeps it in step with what is actually registered.
     */
    public void unregisterMessageListeners(){
        if(mOnMessageListeners != null){
            for(OnMessageListener listener : mOnMessageListeners){
                MessageHandler.unregisterListener(listener);
            }
            mOnMessageListeners.clear();
        }
    }

    /**
     * The listener is tracked before the callback registers it, so a later unregister call also
     * covers it. Example: passing a cancel listener with
     * TaskCancelControllerHandler::registerCancelListener adds it to the set, then calls
     * registerCancelListener on it. The set is recreated if it has been set to null.
     */
    public <T extends OnMessageListener> void registerMessageListener(T listener, MessageListenerCallback<T> callback){
        if(mOnMessageListeners == null){
            mOnMessageListeners = new HashSet<>();
        }

        mOnMessageListeners.add(listener);
        callback.accept(listener);
    }

    /**
     * 远程推送畅联状态
     */
    protected void _register_assistant_updateStatus_listener(){
        registerMessageListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                BaseRemoteClientWrapper.this.onReceiveAssistantUpdateStatus(data);
            }
        }, AssistantControllerHandler::registerUpdateStatusListener);
    }

    /**
     * 远程呼叫请求
     */
    protected void _register_assistant_request_listener() {
        // Only the Expert side receives remote-call requests.
        if (clientType()== ClientType.Expert) {
            registerMessageListener(new OnAssistantRequestListener() {
                @Override
                public void onMessage(RemoteMessage message) {
                    // The conversation is created with the sender as receiver before the message
                    // goes on to the superclass handling.
                    String from = message.getFrom();
                    ConversationFactory.ConversationGenerator
                            .create()
                            .withReceiver(from)
                            .remote();

                    super.onMessage(message);
                }

                @Override
                public void onRequestRemote(RemoteRequestMsg data) {
                    // The technician is known only by user name at this point. setTechnicianInfo
                    // stores this bare entity and then fetches the full record for that name.
                    TechnicianUserEntity entity = new TechnicianUserEntity();
                    entity.setUserName(data.userName);

                    setTechnicianInfo(entity);

                    BaseRemoteClientWrapper.this.onReceiveRemoteRequest(data);
                }
            }, AssistantControllerHandler::registerRequestListener);
        }
    }

    /**
     * 接收转发消息
     */
    protected void _register_router_forward_listener() {
        registerMessageListener(new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel request) {
                BaseRemoteClientWrapper.this.onReceiveRouterForward(request);
            }
        }, RouterControllerHandler::registerForwardListener);
    }

    /**
     * 监听移交指令(接收者)
     */
    protected void _register_task_transfer_listener(){
        // Only the Expert side receives transfers.
        if (clientType()== ClientType.Expert) {
            registerMessageListener(new OnTaskTransferListener() {
                @Override
                protected void onTaskTransfer(TaskTransferMsg data) {
                    // The flag is set before the info update and the callback, so
                    // onReceiveTaskTransfer already sees the transfer flag set.
                    RemoteAgency.getInstance().setRemoteTransfer(true);
                    setTechnicianInfo(data.getRecipientInfo());

                    BaseRemoteClientWrapper.this.onReceiveTaskTransfer(data);
                }

            }, TaskTransferControllerHandler::registerTransferListener);
        }
    }

    /**
     * 监听取消指令
     */
    protected void _register_task_cancel_listener(){
        registerMessageListener(new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg data) {
                BaseRemoteClientWrapper.this.onReceiveTaskCancel(data);
            }
        }, TaskCancelControllerHandler::registerCancelListener);
    }

    /**
     * 监听任务完成指令
     */
    protected void _register_task_finish_listener(){
        registerMessageListener(new OnTaskFinishListener() {
            @Override
            protected void onTaskFinish(TaskFinishMsg data) {
                BaseRemoteClientWrapper.this.onReceiveTaskFinish(data);
            }
        }, TaskFinishControllerHandler::registerFinishListener);
    }

    /**
     * 监听平台邀请协助指令(接收者)
     */
    protected void _register_task_invite_listener(){
        // Only the Expert side receives invites. Here the sender's info is stored, not the
        // recipient's, and it goes through the expert path.
        if (clientType()== ClientType.Expert) {
            registerMessageListener(new OnTaskInviteListener() {
                @Override
                protected void onTaskInvite(TaskInviteMsg data) {
                    // The invite flag is set before the callback so the subclass sees it.
                    RemoteAgency.getInstance().setRemoteInvite(true);
                    setExpertInfo(data.getSenderInfo());

                    BaseRemoteClientWrapper.this.onReceiveTaskInvite(data);
                }
            }, TaskInviteControllerHandler::registerInviteListener);
        }
    }

    /**
     * 替换诊断仪接收指令（接收者）
     */
    protected void _register_task_replace_host_listener(){
        // Only the Expert side receives replace-host commands. As with transfers, the recipient
        // info is stored as technician info.
        if (clientType()== ClientType.Expert) {
            registerMessageListener(new OnTaskReplaceHostListener() {
                @Override
                protected void onTaskReplaceHost(TaskReplaceHostMsg data) {
                    // The replace-host flag is set before the info update and the callback.
                    RemoteAgency.getInstance().setRemoteReplaceHost(true);
                    setTechnicianInfo(data.getRecipientInfo());

                    BaseRemoteClientWrapper.this.onReceiveTaskReplaceHost(data);
                }
            }, TaskReplaceHostControllerHandler::registerReplaceHostListener);
        }
    }

    protected RmiUserInfoController getUserInfoController() {
        // A controller found under "loginController" is cached. When the lookup returns null, the
        // last cached controller is returned instead. If no lookup has ever succeeded, the field
        // is still null and so is the result.
        RmiUserInfoController fromCaller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        if(fromCaller == null){
            fromCaller = userInfoController;
        }else{
            userInfoController = fromCaller;
        }

        return fromCaller;
    }

    /**
     * 设置技术人在线信息
     */
    public void setTechnicianInfo(UserInfoEntityImpl entity) {
        // The entity is stored at once as given, null included. The fetch below runs only when the
        // entity has a non-empty user name.
        getUserInfoController()
                .$model()
                .setRemoteUserInfo(entity);

        if (entity != null) {
            String userName = entity.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // Queues a technician lookup by user name on ServiceApiManager. The callback looks
                // up the controller again, so the result goes into whichever controller is current
                // when the response arrives.
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .technicianAction()
                                .get(userName, null)
                        )
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                // A non-null fetched record replaces the provisional one. An empty
                                // result or a failure keeps the provisional entity.
                                TechnicianUserEntity technicianUserInfo = result.getData();
                                if(technicianUserInfo != null) {
                                    getUserInfoController()
                                            .$model()
                                            .setRemoteUserInfo(technicianUserInfo);
                                }

                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {

                            }
                        });
            }
        }
    }

    /**
     * 设置专家在线信息
     */
    public void setExpertInfo(UserInfoEntityImpl entity) {
        // Mirrors setTechnicianInfo, but the lookup uses expertAction and the result type is
        // ExpertUserEntity.
        getUserInfoController()
                .$model().setRemoteUserInfo(entity);
        if (entity != null) {
            String userName = entity.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // The provisional entity stays in place until this asynchronous expert lookup
                // returns non-null data.
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance()
                                .clientApiProvider()
                                .expertAction()
                                .get(userName, null)
                        )
                        .execute(new Callback<ResponseResult<ExpertUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<ExpertUserEntity> result) {
                                ExpertUserEntity expertUserInfo = result.getData();
                                // As in the technician path, an empty server result keeps the
                                // provisional expert entity.
                                if(expertUserInfo != null) {
                                    getUserInfoController()
                                            .$model()
                                            .setRemoteUserInfo(expertUserInfo);
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult errorResult) {

                            }
                        });
            }
        }
    }
}
