/*
 * Turns a task invite message into a typed callback: accept reads the first message argument as a
 * TaskInviteMsg and hands it to onTaskInvite in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;

import java.util.List;

public abstract class OnTaskInviteListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onTaskInvite(obtainParameter(args, 0, TaskInviteMsg.class));
    }

    protected abstract void onTaskInvite(TaskInviteMsg data);

}
