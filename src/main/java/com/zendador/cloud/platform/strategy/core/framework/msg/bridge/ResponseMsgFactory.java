/*
 * Reads a ResponseMsg from the first element of an argument list. A String element is treated as
 * JSON text; any other object is first serialized with Gson and then parsed back.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;

import java.util.List;

public class ResponseMsgFactory {

    public static ResponseMsg parseResponse(List args) {
        ResponseMsg responseMsg = new ResponseMsg();
        // A null or empty list returns a new default ResponseMsg instead of null.
        if (args == null || args.size() < 1) return responseMsg;

        try {
            Object arg = args.get(0);
            // Round-tripping a non-string through JSON turns map-like payloads into the
            // ResponseMsg type.
            String gsonString = arg instanceof String ? (String) arg : GsonConvertFactory.getInstance().gson().toJson(arg);
            responseMsg = GsonConvertFactory.getInstance().fromJson(gsonString, ResponseMsg.class);
        } catch (Exception e) {
            // On any parse failure the stack trace is printed and the default instance made above
            // is returned.
            e.printStackTrace();
        }

        return responseMsg;
    }

}
