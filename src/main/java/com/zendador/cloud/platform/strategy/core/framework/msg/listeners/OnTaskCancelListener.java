/*
 * Turns a task cancel message into a typed callback: accept reads the first message argument as a
 * TaskCancelMsg and passes it to the public onCancelTask.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;

import java.util.List;

public abstract class OnTaskCancelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCancelTask(obtainParameter(args, 0, TaskCancelMsg.class));
    }

    public abstract void onCancelTask(TaskCancelMsg data);

}
