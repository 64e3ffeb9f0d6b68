package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;

/**
 * Bindings for "taskCancelController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class TaskCancelControllerHandler {

    public interface Methods {

        class CancelMethod extends BaseControllerMethod {

            public CancelMethod(TaskCancelMsg data) {
                super("taskCancelController", "cancel", data);
            }
        }
    }

    public static void registerCancelListener(OnTaskCancelListener listener) {
        MessageHandler.registerListener("taskCancelController", "cancel", listener);
    }
}
