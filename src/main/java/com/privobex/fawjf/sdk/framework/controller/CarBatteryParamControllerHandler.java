/*
 * Connects CarBatteryParamController to the message bridge. The Methods classes describe a remote
 * startRead or stopRead call by controller name plus method name, and the register methods attach
 * listeners under that same name pair. The "startRead" and "stopRead" strings therefore have to
 * match the controller's method names and each other for calls to reach their listeners.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.msg.listeners.param.OnStartReadListener;
import com.privobex.fawjf.sdk.framework.msg.listeners.param.OnStopReadListener;

public class CarBatteryParamControllerHandler {
    public interface Methods {

        class StartReadMethod extends BaseControllerMethod {
            public StartReadMethod(ParamDataModel paramDataModel) {
                super(CarBatteryParamController.ControllerName, "startRead", paramDataModel);
            }
        }

        class StopReadMethod extends BaseControllerMethod {
            public StopReadMethod() {
                super(CarBatteryParamController.ControllerName, "stopRead");
            }

            /**
             * Unlike the no-argument form, this overload sends a ParamDataModel along with the
             * stop request.
             */
            public StopReadMethod(ParamDataModel paramDataModel) {
                super(CarBatteryParamController.ControllerName, "stopRead", paramDataModel);
            }
        }
    }

    /**
     * The listener is keyed by controller name and "startRead", the same pair that StartReadMethod
     * sends.
     */
    public static void registerStartReadListener(OnStartReadListener listener) {
        MessageHandler.registerListener(CarBatteryParamController.ControllerName, "startRead", listener);
    }

    public static void registerStopReadListener(OnStopReadListener listener) {
        MessageHandler.registerListener(CarBatteryParamController.ControllerName, "stopRead", listener);
    }
}
