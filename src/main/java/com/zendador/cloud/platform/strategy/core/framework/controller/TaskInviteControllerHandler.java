package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;

/**
 * Bindings for "taskInviteController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class TaskInviteControllerHandler {

    public interface Methods {

        class InviteMethod extends BaseControllerMethod {

            public InviteMethod(TaskInviteMsg data) {
                super("taskInviteController", "invite", data);
            }
        }
    }

    public static void registerInviteListener(OnTaskInviteListener listener) {
        MessageHandler.registerListener("taskInviteController", "invite", listener);
    }
}
