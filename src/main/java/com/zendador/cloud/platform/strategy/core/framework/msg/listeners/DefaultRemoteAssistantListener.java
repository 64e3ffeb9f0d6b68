/*
 * Tracks the remote link state and reacts to its events. Sent and received messages go to the
 * remote message log when the SDK shows logs. Connecting and disconnecting clear the connected
 * flag, while a completed connection sets it and repeats the login. A disconnect also posts a
 * client-disconnected status event.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.tools.RemoteMessageLogger;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 远程辅助的默认监听器
 *
 */
public class DefaultRemoteAssistantListener
        implements RemoteManager.OnRemoteStatusListener,RemoteManager.OnRemoteMessageListener {

    /**
     * Written by the connection callbacks and read through isConnected.
     */
    private boolean isConnected = false;

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onMessageSend(Object message) {
        // Returns early when logging is off, so message.toString() is not built in that case.
        if(!ZendaDorSDK.isShowLog())return;
        RemoteMessageLogger.getInstance().getLogWriter().writeLog("SEND", message.toString());
    }

    @Override
    public void onMessageReceived(Object message) {
        if(!ZendaDorSDK.isShowLog())return;
        RemoteMessageLogger.getInstance().getLogWriter().writeLog("RECEIVED", message.toString());
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        cause.printStackTrace();
    }

    @Override
    public void onConnecting(boolean isReConnecting) {
        isConnected = false;
    }

    @Override
    public void onConnected() {
        isConnected = true;
        // Looks up the login controller by its registered name and casts it to
        // RmiUserInfoController.
        RmiUserInfoController mUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        /**
         * 连接之后重新进行登录请求
         */
        UserInfoDataModel loginDataModel = mUserInfoController.$model();
        // Sets kick on the stored login info before logging in again, so the repeated login asks
        // to kick other logged-in clients. This step runs only when both the model and its login
        // info exist.
        if (loginDataModel!=null&&loginDataModel.getLoginInfo()!=null){
            loginDataModel.getLoginInfo().kick = true;
        }
        // Runs the login request with an empty consumer, so its result is not handled here.
        mUserInfoController.loginMsgServer().execute(new ExecuteConsumer<UserInfoDataModel>() {
            @Override
            public void accept(UserInfoDataModel aModel) {
            }
        });
    }

    @Override
    public void onDisconnected(boolean isNormal) {
        isConnected = false;
        // Posts CLIENT_DISCONNECT whether or not the disconnect was normal, because isNormal is
        // not checked.
        RemoteUpdateStatusEvent.clientDisconnected().post(ConversationCode.CLIENT_DISCONNECT);
    }

}
