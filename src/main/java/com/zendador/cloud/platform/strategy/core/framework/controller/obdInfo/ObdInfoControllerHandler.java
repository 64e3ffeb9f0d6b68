/*
 * Declares the four remote operations of "obdInfoController" (initEcuList, loadMenuList,
 * switchDevice and loadModule) as BaseControllerMethod subclasses. For each operation there is a
 * static method that registers a listener with MessageHandler under the same controller and
 * operation names. Method classes and register methods are paired only by these repeated string
 * literals.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;

public class ObdInfoControllerHandler {

    public interface Methods {
        class LoadModuleMethod extends BaseControllerMethod {

            /**
             * loadModule is the only operation here whose payload is an OBDInfoMenuInfo rather
             * than a DefaultOBDInfoDataModel.
             */
            public LoadModuleMethod(OBDInfoMenuInfo menuData) {
                super("obdInfoController", "loadModule",menuData);

            }
        }

        class SwitchDeviceMethod extends BaseControllerMethod {

            public SwitchDeviceMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "switchDevice",dataModel);
            }
        }
        /**
         * loadMenuList and initEcuList each have a constructor with no payload and one that takes
         * the data model. switchDevice always requires the model.
         */
        class LoadMenuListMethod extends BaseControllerMethod {

            public LoadMenuListMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "loadMenuList",dataModel);
            }

            public LoadMenuListMethod() {
                super("obdInfoController", "loadMenuList");
            }
        }

        class InitEcuListMethod extends BaseControllerMethod {

            public InitEcuListMethod() {
                super("obdInfoController", "initEcuList");
            }

            public InitEcuListMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "initEcuList", dataModel);
            }
        }

    }

    /**
     * Each register method below uses the literal "obdInfoController", which must match the string
     * in the corresponding method class above.
     */
    public static void registerInitEcuListListener(OnInitEcuListListener onMsgListener) {
        MessageHandler.registerListener("obdInfoController", "initEcuList", onMsgListener);
    }

    public static void registerLoadMenuListListener(OnLoadMenuListListener onMsgListener) {
        MessageHandler.registerListener("obdInfoController", "loadMenuList", onMsgListener);
    }


    public static void registerSwitchDeviceListener(OnSwitchDeviceListener onMsgListener) {
        MessageHandler.registerListener("obdInfoController", "switchDevice", onMsgListener);
    }

    public static void registerLoadModuleListener(OnLoadModuleListener onMsgListener) {
        MessageHandler.registerListener("obdInfoController", "loadModule", onMsgListener);
    }

}
