/*
 * Binds the carBoxController calls connectEcu and disconnectEcu between their Methods senders and
 * the listeners registered with the static MessageHandler. Connecting always carries a
 * CarBoxDataModel, since its only constructor takes one, while disconnecting takes no payload at
 * all.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;

/**
 * Bindings for "carBoxController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CarBoxControllerHandler {

    public interface Methods {

        class ConnectEcuMethod extends BaseControllerMethod {

            public ConnectEcuMethod(CarBoxDataModel data) {
                super("carBoxController", "connectEcu", data);
            }
        }

        class DisconnectEcuMethod extends BaseControllerMethod {

            /**
             * No constructor accepts data, so a disconnect request never carries a data model.
             */
            public DisconnectEcuMethod() {
                super("carBoxController", "disconnectEcu");
            }
        }
    }

    /**
     * Paired with ConnectEcuMethod through the shared strings carBoxController and connectEcu.
     */
    public static void registerConnectEcuListener(OnCarBoxConnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "connectEcu", listener);
    }

    public static void registerDisconnectEcuListener(OnCarBoxDisconnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "disconnectEcu", listener);
    }
}
