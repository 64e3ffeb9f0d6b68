package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;

/**
 * Bindings for "taskFinishController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class TaskFinishControllerHandler {

    public interface Methods {

        class FinishMethod extends BaseControllerMethod {

            public FinishMethod(TaskFinishMsg data) {
                super("taskFinishController", "finish", data);
            }
        }
    }

    public static void registerFinishListener(OnTaskFinishListener listener) {
        MessageHandler.registerListener("taskFinishController", "finish", listener);
    }
}
