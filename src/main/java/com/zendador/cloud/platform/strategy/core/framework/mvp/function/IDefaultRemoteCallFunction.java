/*
 * Declares the model, view and presenter of the remote call screen. Model operations on a remote
 * session, from request and accept to transfer, hangup, cancel and finish, each report a
 * RemoteDataModel through an ExecuteConsumer, and updateStatus feeds a ConversationCode into the
 * same flow. The view has one callback per resulting state plus calls that show the remote user
 * and device info. The presenter holds more actions than the model, covering invites, host
 * replacement, transfers, meetings and sound.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/**
 * Contract of the remote call screen: its model, view and presenter.
 */
public interface IDefaultRemoteCallFunction {

    interface Model extends IDefaultModel<RemoteDataModel> {

        void acceptRemote(ExecuteConsumer<RemoteDataModel> consumer);

        /**
         * Only the model variant takes a reason; Presenter.cancelTask has no argument.
         */
        void cancelTask(String reason, ExecuteConsumer<RemoteDataModel> consumer);

        void finishTask(ExecuteConsumer<RemoteDataModel> consumer);

        void hangupRemote(ExecuteConsumer<RemoteDataModel> consumer);

        void refuseRemote(ExecuteConsumer<RemoteDataModel> consumer);

        void requestRemote(ExecuteConsumer<RemoteDataModel> consumer);

        void transferRemote(ExecuteConsumer<RemoteDataModel> consumer);

        void updateStatus(ConversationCode conversationCode, ExecuteConsumer<RemoteDataModel> consumer);
    }

    interface View extends IDefaultView<RemoteDataModel> {

        void onAcceptedInvite(RemoteDataModel model);

        void onAcceptedRemote(RemoteDataModel model);

        void onCanceledTask(RemoteDataModel model);

        void onDisplayModel(RemoteDataModel model);

        /**
         * The only view callback in this contract that receives no data.
         */
        void onFinishCall();

        void onFinishedTask(RemoteDataModel model);

        void onRefusedInvite(RemoteDataModel model);

        void onRequestedRemote(RemoteDataModel model);

        void onShowDeviceInfo(DeviceInfoEntity deviceInfo);

        void onShowRemoteUser(IUserInfoEntity user);
    }

    interface Presenter {

        void acceptRemote();

        void cancelTask();

        void exitMeeting();

        void finishTask();

        void hangupRemote();

        void refuseRemote();
        void acceptInvite();

        /**
         * Accept and refuse calls come in pairs for invites, host replacement and transfers.
         */
        void acceptReplaceHost();

        void acceptTransfer();

        void display();

        void playSound();

        void refuseInvite();

        void refuseReplaceHost();

        void refuseTransfer();

        void requestRemote();

        void stopSound();

        void transferRemote();
    }
}
