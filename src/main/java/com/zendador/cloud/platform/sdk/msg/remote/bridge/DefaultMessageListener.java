package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.List;

/**
 * Hands the arguments of a received message to accept(); obtainParameter reads one back as the
 * type it was sent as (see BaseControllerMethod.setArgs: objects travel as JSON text).
 */
public abstract class DefaultMessageListener implements OnMessageListener {

    @Override
    public void onMessage(RemoteMessage message) {
        accept(message == null ? null : message.getArgs());
    }

    protected abstract void accept(List<Object> args);

    /**
     * Null when there is no such argument or it cannot be read as the type.
     */
    protected <T> T obtainParameter(List<Object> args, int index, Class<T> type) {
        if (args == null || index < 0 || index >= args.size()) return null;
        Object arg = args.get(index);
        if (arg == null) return null;
        if (type.isInstance(arg)) return type.cast(arg);
        try {
            Gson gson = GsonConvertFactory.getInstance().gson();
            String json = arg instanceof String ? (String) arg : gson.toJson(arg);
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
