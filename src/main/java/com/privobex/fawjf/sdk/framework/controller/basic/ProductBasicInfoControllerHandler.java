/*
 * Registers listeners for, and builds messages naming, the refreshBasic action of
 * productBasicInfoController; the same controller and action strings appear in both places.
 */
package com.privobex.fawjf.sdk.framework.controller.basic;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.privobex.fawjf.sdk.framework.msg.listeners.OnRefreshBasicListener;

public class ProductBasicInfoControllerHandler {
    /**
     * Hooks the listener into the shared message handler under the same names the method classes
     * below send.
     */
    public static void registerRefreshBasicListener(OnRefreshBasicListener listener) {
        MessageHandler.registerListener("productBasicInfoController", "refreshBasic", listener);
    }

    public interface Methods {
        class RefreshBasicMethod extends BaseControllerMethod {
            public RefreshBasicMethod() {
                super("productBasicInfoController", "refreshBasic");
            }

            /**
             * Attaches the given model as the message payload.
             */
            public RefreshBasicMethod(BasicInfoDataModel dataModel) {
                super("productBasicInfoController", "refreshBasic", dataModel);
            }
        }
    }
}
