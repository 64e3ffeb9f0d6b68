/*
 * Binds the canFilterController setActive call. SetActiveMethod sends it, and
 * registerSetActiveListener hands its listener to the static MessageHandler under the same two
 * strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;

/**
 * Bindings for "canFilterController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CanFilterControllerHandler {

    public interface Methods {

        class SetActiveMethod extends BaseControllerMethod {

            /**
             * Two constructors send the same call, one with a CanBusMsg.SetFilterActive entity and
             * one with any DataModel. The payload type picks the constructor but not the method
             * string.
             */
            public SetActiveMethod(CanBusMsg.SetFilterActive data) {
                super("canFilterController", "setActive", data);
            }

            public SetActiveMethod(DataModel data) {
                super("canFilterController", "setActive", data);
            }
        }
    }

    public static void registerSetActiveListener(OnCanBusSetFilterActiveListener listener) {
        MessageHandler.registerListener("canFilterController", "setActive", listener);
    }
}
