/*
 * Binds listeners for vehicle diagnose messages and defines the request method objects for sync
 * data, box device check and menu selection. A listener registered with a method class's Key
 * receives the messages built from that same class. Every binding and constructor uses the literal
 * controller name "vehicleDiagnoseController".
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.framework.msg.listeners.OnCheckBoxDeviceListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnSelectMenuListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnSyncDataListener;

public class VehicleDiagnoseControllerHandler {
    public static void registerSyncDataListener(OnSyncDataListener listener) {
        // Listener is keyed by "syncData", so it receives messages from both SyncDataMethod
        // constructors.
        MessageHandler.registerListener("vehicleDiagnoseController", Methods.SyncDataMethod.Key, listener);
    }

    public static void registerCheckBoxDeviceListener(OnCheckBoxDeviceListener listener) {
        MessageHandler.registerListener("vehicleDiagnoseController", Methods.CheckBoxDeviceMethod.Key, listener);
    }

    public static void registerSelectMenuListener(OnSelectMenuListener listener) {
        MessageHandler.registerListener("vehicleDiagnoseController", Methods.SelectMenuMethod.Key, listener);
    }

    /**
     * Each nested class pairs the controller name with its Key and passes an optional data model
     * to the base method constructor.
     */
    public interface Methods {

        class SelectMenuMethod extends BaseControllerMethod {
            protected static final String Key = "selectMenu";

            /**
             * Only a payload constructor exists, so every selectMenu message carries a
             * VehicleDiagnoseDataModel.
             */
            public SelectMenuMethod(VehicleDiagnoseDataModel dataModel) {
                super("vehicleDiagnoseController", Key, dataModel);
            }
        }

        class CheckBoxDeviceMethod extends BaseControllerMethod {
            protected static final String Key = "checkBoxDevice";

            /**
             * Sends the check request without a data model; the overload below attaches one.
             */
            public CheckBoxDeviceMethod() {
                super("vehicleDiagnoseController", Key);
            }

            public CheckBoxDeviceMethod(VehicleDiagnoseDataModel dataModel) {
                super("vehicleDiagnoseController", Key, dataModel);
            }
        }

        class SyncDataMethod extends BaseControllerMethod {

            protected static final String Key = "syncData";

            public SyncDataMethod() {
                super("vehicleDiagnoseController", Key);
            }

            public SyncDataMethod(VehicleDiagnoseDataModel dataModel) {
                super("vehicleDiagnoseController", Key, dataModel);
            }
        }
    }
}
