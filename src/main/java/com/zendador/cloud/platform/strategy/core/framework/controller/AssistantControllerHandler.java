/*
 * Links the assistant controller's request and updateStatus calls between sender and listener by
 * their controller and method strings. A request carries a RemoteRequestMsg, while a status update
 * carries an AssistantDataModel. Each Methods class takes only that payload, so neither call can
 * be sent empty. The handler keeps no state; listeners go straight to the static MessageHandler.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;

/**
 * Bindings for "assistantController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class AssistantControllerHandler {

    public interface Methods {

        class RequestMethod extends BaseControllerMethod {

            /**
             * The payload here is a message entity rather than a data model, unlike the other call
             * in this handler.
             */
            public RequestMethod(RemoteRequestMsg data) {
                super("assistantController", "request", data);
            }
        }

        class UpdateStatusMethod extends BaseControllerMethod {

            public UpdateStatusMethod(AssistantDataModel data) {
                super("assistantController", "updateStatus", data);
            }
        }
    }

    public static void registerRequestListener(OnAssistantRequestListener listener) {
        MessageHandler.registerListener("assistantController", "request", listener);
    }

    public static void registerUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
        MessageHandler.registerListener("assistantController", "updateStatus", listener);
    }
}
