package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnStatusLightUpdateListener;

/**
 * Bindings for "lightController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class LightControllerHandler {

    public interface Methods {

        class GetLightStatusMethod extends BaseControllerMethod {

            public GetLightStatusMethod(StatusLightDataModel data) {
                super("lightController", "getLightStatus", data);
            }
        }
    }

    public static void registerGetLightStatusListener(OnStatusLightUpdateListener listener) {
        MessageHandler.registerListener("lightController", "getLightStatus", listener);
    }
}
