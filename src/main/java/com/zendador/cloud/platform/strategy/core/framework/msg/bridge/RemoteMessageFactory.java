/*
 * Builds a RemoteMessage from a controller invocation: the controller name goes in as the bean and
 * the arguments are copied over. The method name is placed in one of two fields depending on
 * whether the message answers an invocation.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;

public class RemoteMessageFactory {

    public static RemoteMessage createRemoteMessage(BaseControllerMethod invokeMethod) {
        // The single-argument form always builds a call message, not a response.
        return createRemoteMessage(invokeMethod, false);
    }

    public static RemoteMessage createRemoteMessage(BaseControllerMethod invokeMethod, boolean invokeResponse) {
        RemoteMessage.Builder builder = RemoteMessage.newBuilder();
        builder.withBean(invokeMethod.getControllerName());
        // For a response the method name goes into the operation field; for a call it goes into
        // the method field. Only one of the two is set.
        if (invokeResponse) {
            builder.withOperation(invokeMethod.getMethodName());
        } else {
            builder.withMethod(invokeMethod.getMethodName());
        }
        builder.withArgs(invokeMethod.getArgs());
        return builder.build();
    }

}
