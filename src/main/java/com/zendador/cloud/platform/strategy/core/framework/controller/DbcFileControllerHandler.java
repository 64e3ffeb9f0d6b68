/*
 * Pairs a sender and a receiver for the "open" call of "dbcFileController": OpenMethod builds the
 * outgoing call and registerOpenListener binds the handler that receives it. Both sides key on the
 * same two string literals, so renaming either string on only one side stops the call from
 * reaching the listener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;

/**
 * Bindings for "dbcFileController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class DbcFileControllerHandler {

    public interface Methods {

        class OpenMethod extends BaseControllerMethod {

            public OpenMethod(CanBusDataModel data) {
                super("dbcFileController", "open", data);
            }

            /**
             * Second overload carrying a CanBusMsg.SelectDbcFile instead of a data model; both
             * overloads produce the same call name, open.
             */
            public OpenMethod(CanBusMsg.SelectDbcFile data) {
                super("dbcFileController", "open", data);
            }
        }
    }

    public static void registerOpenListener(OnCanBusSelectDbcFileListener listener) {
        MessageHandler.registerListener("dbcFileController", "open", listener);
    }
}
