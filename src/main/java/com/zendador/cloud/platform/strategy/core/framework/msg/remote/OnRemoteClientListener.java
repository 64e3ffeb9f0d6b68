/*
 * Callback contract for a remote client, with one method per incoming message kind: assistant
 * status updates, remote requests, router forwarding, and the task lifecycle of transfer, cancel,
 * finish, invite and host replacement. Each method receives the message already parsed into its
 * own entity type. None of them returns a value. The interface holds no state and fixes no order
 * among the calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

/**
 * What a remote client does with each message of the remote-diagnosis conversation.
 */
public interface OnRemoteClientListener {

    void onReceiveAssistantUpdateStatus(UpdateStatusMsg data);

    void onReceiveRemoteRequest(RemoteRequestMsg data);

    /**
     * This is the one callback that takes a data model, RouterDataModel, instead of a message
     * entity.
     */
    void onReceiveRouterForward(RouterDataModel model);

    void onReceiveTaskTransfer(TaskTransferMsg data);

    void onReceiveTaskCancel(TaskCancelMsg data);

    void onReceiveTaskFinish(TaskFinishMsg data);

    void onReceiveTaskInvite(TaskInviteMsg data);

    void onReceiveTaskReplaceHost(TaskReplaceHostMsg data);
}
