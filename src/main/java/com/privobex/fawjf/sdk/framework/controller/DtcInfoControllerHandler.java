/*
 * Ties the "getDtcInfo" method of the RmiDtcInfoController name to both listeners and outgoing
 * calls. A listener registered here receives messages under that name pair, and GetDtcInfoMethod
 * builds a call carrying a DtcInfosDataModel under the same pair.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;
import com.privobex.fawjf.sdk.framework.msg.listeners.OnGetDtcInfoListener;

public class DtcInfoControllerHandler {

    public static void registerGetDtcInfoListener(OnGetDtcInfoListener onGetDtcInfoListener) {
        // Registration uses the same controller and method constants that GetDtcInfoMethod passes
        // to its base, so both sides keep matching.
        MessageHandler.registerListener(RmiDtcInfoController.ControllerName, Methods.GetDtcInfoMethod.MethodName, onGetDtcInfoListener);
    }

    public interface Methods {

        class GetDtcInfoMethod extends BaseControllerMethod {
            public static final String MethodName = "getDtcInfo";

            public GetDtcInfoMethod(DtcInfosDataModel infosDataModel) {
                super(RmiDtcInfoController.ControllerName, MethodName, infosDataModel);
            }
        }

    }

}
