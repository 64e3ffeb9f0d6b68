/*
 * Binds the canMessageController calls sendCanMessage and stopSending by their controller and
 * method strings. The Methods classes are the senders, and listeners go to the static
 * MessageHandler, with no state kept here. Both senders accept a generic DataModel, and
 * sendCanMessage also accepts a CanBusMsg.SendCanMessage entity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSendCanMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusStopSendingListener;

/**
 * Bindings for "canMessageController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CanMessageControllerHandler {

    public interface Methods {

        class SendCanMessageMethod extends BaseControllerMethod {

            /**
             * Either overload sends sendCanMessage; only the payload differs.
             */
            public SendCanMessageMethod(CanBusMsg.SendCanMessage data) {
                super("canMessageController", "sendCanMessage", data);
            }

            public SendCanMessageMethod(DataModel data) {
                super("canMessageController", "sendCanMessage", data);
            }
        }

        class StopSendingMethod extends BaseControllerMethod {

            /**
             * Stopping needs no payload, so this form sends the bare call; the DataModel form
             * attaches one.
             */
            public StopSendingMethod() {
                super("canMessageController", "stopSending");
            }

            public StopSendingMethod(DataModel data) {
                super("canMessageController", "stopSending", data);
            }
        }
    }

    /**
     * Static, like registerStopSendingListener. Its string pair must match the one in
     * SendCanMessageMethod for the two to be paired.
     */
    public static void registerSendCanMessageListener(OnCanBusSendCanMessageListener listener) {
        MessageHandler.registerListener("canMessageController", "sendCanMessage", listener);
    }

    public static void registerStopSendingListener(OnCanBusStopSendingListener listener) {
        MessageHandler.registerListener("canMessageController", "stopSending", listener);
    }
}
