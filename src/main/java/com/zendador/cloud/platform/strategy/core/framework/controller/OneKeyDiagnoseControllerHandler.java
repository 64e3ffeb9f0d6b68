/*
 * Binds three calls of "oneKeyDiagnoseController": reading vehicle DTC info, choosing an assembly
 * style and choosing a vehicle DTC item. Each Methods class sends its call with a
 * OneKeyDiagnoseDataModel. The matching register method binds the listener that receives it under
 * the same strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;

/**
 * Bindings for "oneKeyDiagnoseController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class OneKeyDiagnoseControllerHandler {

    public interface Methods {

        class ReadVehicleDtcInfoMethod extends BaseControllerMethod {

            /**
             * The no-argument form sends readVehicleDtcInfo without data, and the overload below
             * attaches a OneKeyDiagnoseDataModel. Both go to the listener of
             * registerReadVehicleDtcInfoListener.
             */
            public ReadVehicleDtcInfoMethod() {
                super("oneKeyDiagnoseController", "readVehicleDtcInfo");
            }

            public ReadVehicleDtcInfoMethod(OneKeyDiagnoseDataModel data) {
                super("oneKeyDiagnoseController", "readVehicleDtcInfo", data);
            }
        }

        /**
         * The call is named selectAssemblyStyle while its listener type is
         * OnOneKeyDiagnoseSelectAssemblyListener; delivery depends only on the string.
         */
        class SelectAssemblyStyleMethod extends BaseControllerMethod {

            public SelectAssemblyStyleMethod(OneKeyDiagnoseDataModel data) {
                super("oneKeyDiagnoseController", "selectAssemblyStyle", data);
            }
        }

        class SelectVehicleDtcItemMethod extends BaseControllerMethod {

            public SelectVehicleDtcItemMethod(OneKeyDiagnoseDataModel data) {
                super("oneKeyDiagnoseController", "selectVehicleDtcItem", data);
            }
        }
    }

    public static void registerReadVehicleDtcInfoListener(OnOneKeyDiagnoseReadListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "readVehicleDtcInfo", listener);
    }

    public static void registerSelectAssemblyStyleListener(OnOneKeyDiagnoseSelectAssemblyListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectAssemblyStyle", listener);
    }

    /**
     * Receives selectVehicleDtcItem, the name SelectVehicleDtcItemMethod sends; a different
     * spelling on either side leaves this listener without calls.
     */
    public static void registerSelectVehicleDtcItemListener(OnOneKeyDiagnoseSelectItemListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectVehicleDtcItem", listener);
    }
}
