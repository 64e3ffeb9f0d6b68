/*
 * Binds the "routerController" finish and forward calls to the messaging bridge on both sides.
 * Each Methods class wraps a RouterDataModel into a BaseControllerMethod addressed by a controller
 * name and a method name. Each static register method hands a listener to MessageHandler under the
 * same pair of strings, so sender and receiver pair up by those identical literals.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;

/**
 * Bindings for "routerController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class RouterControllerHandler {

    public interface Methods {

        class FinishMethod extends BaseControllerMethod {

            public FinishMethod(RouterDataModel data) {
                // The literal repeats RmiRouterController.ControllerName instead of referring to
                // it, so renaming the controller means changing both places.
                super("routerController", "finish", data);
            }
        }

        class ForwardMethod extends BaseControllerMethod {

            public ForwardMethod(RouterDataModel data) {
                super("routerController", "forward", data);
            }
        }
    }

    public static void registerFinishListener(OnRouterFinishListener listener) {
        MessageHandler.registerListener("routerController", "finish", listener);
    }

    public static void registerForwardListener(OnRouterForwardListener listener) {
        MessageHandler.registerListener("routerController", "forward", listener);
    }
}
