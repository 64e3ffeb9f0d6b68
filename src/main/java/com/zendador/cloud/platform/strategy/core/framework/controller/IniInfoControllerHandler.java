/*
 * Binds the read and write calls of "iniInfoController". ReadIniInfoMethod and WriteIniInfoMethod
 * each send an IniInfoDataModel, and the two register methods bind the listeners that receive them
 * under the same controller and method strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;

/**
 * Bindings for "iniInfoController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class IniInfoControllerHandler {

    public interface Methods {

        class ReadIniInfoMethod extends BaseControllerMethod {

            public ReadIniInfoMethod(IniInfoDataModel data) {
                super("iniInfoController", "readIniInfo", data);
            }
        }

        /**
         * Sends writeIniInfo, a name separate from readIniInfo, so only the listener bound by
         * registerWriteIniInfoListener receives it.
         */
        class WriteIniInfoMethod extends BaseControllerMethod {

            public WriteIniInfoMethod(IniInfoDataModel data) {
                super("iniInfoController", "writeIniInfo", data);
            }
        }
    }

    /**
     * Listener for readIniInfo; these strings must match ReadIniInfoMethod exactly for the call to
     * reach it.
     */
    public static void registerReadIniInfoListener(OnIniInfoReadListener listener) {
        MessageHandler.registerListener("iniInfoController", "readIniInfo", listener);
    }

    public static void registerWriteIniInfoListener(OnIniInfoWriteListener listener) {
        MessageHandler.registerListener("iniInfoController", "writeIniInfo", listener);
    }
}
