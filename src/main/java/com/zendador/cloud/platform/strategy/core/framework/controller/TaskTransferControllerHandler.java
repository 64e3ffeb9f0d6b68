package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;

/**
 * Bindings for "taskTransferController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class TaskTransferControllerHandler {

    public interface Methods {

        class TransferMethod extends BaseControllerMethod {

            public TransferMethod(TaskTransferMsg data) {
                super("taskTransferController", "transfer", data);
            }
        }
    }

    public static void registerTransferListener(OnTaskTransferListener listener) {
        MessageHandler.registerListener("taskTransferController", "transfer", listener);
    }
}
