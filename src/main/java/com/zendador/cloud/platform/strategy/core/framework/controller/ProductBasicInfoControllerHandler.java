/*
 * Binds the readBasicInfo and refreshBasic calls of "productBasicInfoController", the same
 * controller name RmiBasicInfoController declares. Each call can be sent with or without a
 * BasicInfoDataModel, and each register method binds the listener that receives it.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.privobex.fawjf.sdk.framework.msg.listeners.OnRefreshBasicListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnBasicInfoReadListener;

/**
 * Bindings for "productBasicInfoController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class ProductBasicInfoControllerHandler {

    public interface Methods {

        /**
         * The two constructors differ only in whether a BasicInfoDataModel is attached; both send
         * readBasicInfo.
         */
        class ReadBasicInfoMethod extends BaseControllerMethod {

            public ReadBasicInfoMethod() {
                super("productBasicInfoController", "readBasicInfo");
            }

            public ReadBasicInfoMethod(BasicInfoDataModel data) {
                super("productBasicInfoController", "readBasicInfo", data);
            }
        }

        class RefreshBasicMethod extends BaseControllerMethod {

            public RefreshBasicMethod() {
                super("productBasicInfoController", "refreshBasic");
            }

            public RefreshBasicMethod(BasicInfoDataModel data) {
                super("productBasicInfoController", "refreshBasic", data);
            }
        }
    }

    public static void registerReadBasicInfoListener(OnBasicInfoReadListener listener) {
        MessageHandler.registerListener("productBasicInfoController", "readBasicInfo", listener);
    }

    /**
     * This listener type comes from a different package than the other listeners here, but it is
     * bound under the same controller name as readBasicInfo.
     */
    public static void registerRefreshBasicListener(OnRefreshBasicListener listener) {
        MessageHandler.registerListener("productBasicInfoController", "refreshBasic", listener);
    }
}
