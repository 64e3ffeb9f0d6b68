/*
 * Connects incoming one-key diagnose messages to listeners and defines the request method objects
 * that carry them. Each register method binds a listener under the controller name
 * "oneKeyDiagnoseController" and the Key of one nested Methods class. A message built from that
 * class therefore reaches the listener registered with the same key. The name string is repeated
 * literally in every call and constructor, so all of them must change together.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnCheckEcuChannelsListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnPrepareFinishListener;

public class OneKeyDiagnoseControllerHandler {

    public static void registerReadVehicleDtcInfoListener(OnOneKeyDiagnoseReadListener listener) {
        // Registration is keyed by controller name plus method key, so the listener receives only
        // readVehicleDtcInfo messages.
        MessageHandler.registerListener("oneKeyDiagnoseController", Methods.ReadVehicleDtcInfoMethod.Key, listener);
    }


    public static void registerSelectAssemblyStyleListener(OnOneKeyDiagnoseSelectAssemblyListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", Methods.SelectAssemblyStyleMethod.Key, listener);
    }


    public static void registerSelectVehicleDtcItemListener(OnOneKeyDiagnoseSelectItemListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", Methods.SelectVehicleDtcItemMethod.Key, listener);
    }


    public static void registerCheckEcuChannelsListener(OnCheckEcuChannelsListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", Methods.CheckEcuChannelsMethod.Key, listener);
    }

    public static void registerPrepareFinishListener(OnPrepareFinishListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", Methods.PrepareFinishMethod.Key, listener);
    }

    /**
     * Each nested class pairs the controller name with its Key and optionally carries a
     * OneKeyDiagnoseDataModel as payload through the base method constructor.
     */
    public interface Methods {

        /**
         * Has only a no-payload constructor, so a prepareFinish message never carries a data
         * model.
         */
        class PrepareFinishMethod extends BaseControllerMethod {
            protected static final String Key = "prepareFinish";

            public PrepareFinishMethod() {
                super("oneKeyDiagnoseController", Key);
            }
        }

        class CheckEcuChannelsMethod extends BaseControllerMethod {
            protected static final String Key = "checkEcuChannels";

            public CheckEcuChannelsMethod() {
                super("oneKeyDiagnoseController", Key);
            }

            /**
             * Payload-carrying variant; the no-argument constructor above sends the same key with
             * no data model.
             */
            public CheckEcuChannelsMethod(OneKeyDiagnoseDataModel dataModel) {
                super("oneKeyDiagnoseController", Key, dataModel);
            }
        }

        class SelectVehicleDtcItemMethod extends BaseControllerMethod {
            protected static final String Key = "selectVehicleDtcItem";

            /**
             * The only constructor requires a data model, so every selectVehicleDtcItem message
             * carries one.
             */
            public SelectVehicleDtcItemMethod(OneKeyDiagnoseDataModel dataModel) {
                super("oneKeyDiagnoseController", Key, dataModel);
            }
        }

        class SelectAssemblyStyleMethod extends BaseControllerMethod {
            protected static final String Key = "selectAssemblyStyle";

            public SelectAssemblyStyleMethod(OneKeyDiagnoseDataModel dataModel) {
                super("oneKeyDiagnoseController", Key, dataModel);
            }
        }


        class ReadVehicleDtcInfoMethod extends BaseControllerMethod {

            protected static final String Key = "readVehicleDtcInfo";

            /**
             * The no-argument form sends the request without a data model, for calls that need no
             * payload.
             */
            public ReadVehicleDtcInfoMethod() {
                super("oneKeyDiagnoseController", Key);
            }

            public ReadVehicleDtcInfoMethod(OneKeyDiagnoseDataModel dataModel) {
                super("oneKeyDiagnoseController", Key, dataModel);

            }
        }
    }
}
