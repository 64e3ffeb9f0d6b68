/*
 * Singleton that starts the message client with settings from an assets properties file and sorts
 * the text it receives. A private ClientEventListener gets every client callback: status events
 * pass to the optional status listener, and each received message goes to onReceived, which parses
 * it, reports it to the optional message listener unless the logging filter excludes it, then
 * posts a reply on the callback bus or dispatches a call through MessageHandler. Both listeners
 * and the filter are plain fields, checked for null at each use.
 */
package com.zendador.cloud.platform.sdk.msg.remote;

import android.content.Context;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.ConnectionConfig;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteLoggingFilter;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.sdk.msg.remote.bus.RemoteMessageCallbackEventImpl;

import java.util.Map;
import java.util.Set;

/**
 * Remote assistance: connects to the message server (settings in assets/mina_server.properties),
 * sends RemoteMessages as JSON lines, and routes those received either to the sender waiting for
 * that reply (RemoteMessageCallbackBridge) or to the listeners of their controller method
 * (MessageHandler).
 */
public class RemoteManager {

    public static final String PROPERTIES_FILE_NAME = "mina_server.properties";

    public interface OnRemoteStatusListener {
        void onConnecting(boolean isReConnecting);

        void onConnected();

        void onDisconnected(boolean isNormal);

        void onExceptionCaught(Throwable cause);
    }

    public interface OnRemoteMessageListener {
        void onMessageSend(Object message);

        void onMessageReceived(Object message);
    }

    /**
     * One of each listener is kept; setting another replaces it, and null turns those callbacks
     * off.
     */
    private OnRemoteStatusListener onRemoteStatusListener;
    private OnRemoteMessageListener onRemoteMessageListener;
    private RemoteLoggingFilter loggingFilter;

    private RemoteManager() {
    }

    public static RemoteManager getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final RemoteManager INSTANCE = new RemoteManager();
    }

    public void setOnRemoteStatusListener(OnRemoteStatusListener listener) {
        this.onRemoteStatusListener = listener;
    }

    public void setOnRemoteMessageListener(OnRemoteMessageListener listener) {
        this.onRemoteMessageListener = listener;
    }

    /**
     * Messages of the filter's controllers (or controller methods) are not handed to the
     * OnRemoteMessageListener (which logs them).
     */
    public void setLoggingFilter(RemoteLoggingFilter loggingFilter) {
        this.loggingFilter = loggingFilter;
    }

    /**
     * Sets the client up and starts the service that keeps it connected.
     */
    public void startRemote(Context context) {
        // Prefers the application context, so the config, which stores its context, keeps that
        // rather than the caller's.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectionConfig config = ConnectionConfig.create(appContext,
                ServerPropertiesHelper.getProperties(appContext, PROPERTIES_FILE_NAME));
        // init runs before the service starts, so the client already has its config and listener
        // when the service begins keeping it connected.
        MinaClientManager.getInstance().init(config, clientEventListener);
        MinaClientManager.getInstance().startService(appContext);
    }

    public void stopRemote(Context context) {
        MinaClientManager.getInstance().stopService(context);
        MinaClientManager.getInstance().disconnect();
    }

    public boolean connect() {
        return MinaClientManager.getInstance().connect();
    }

    public void closeConnect() {
        MinaClientManager.getInstance().closeConnect();
    }

    public boolean isConnected() {
        return MinaClientManager.getInstance().isConnected();
    }

    /**
     * Sends the message as this client (from = the client id, unless set).
     */
    public boolean sendMessage(RemoteMessage message) {
        // Fills the sender only when absent, so a message with its own from keeps it; this changes
        // the caller's message object.
        if (message.getFrom() == null) {
            message.setFrom(ZendaDorSDK.getClientId());
        }
        String json = message.toJson();
        boolean isSent = MinaClientManager.getInstance().sendMessage(json);
        // The listener hears of a send only when the client accepted it and the filter does not
        // exclude it, and it gets the JSON text rather than the object.
        if (isSent && onRemoteMessageListener != null && !isFiltered(message)) {
            onRemoteMessageListener.onMessageSend(json);
        }
        return isSent;
    }

    protected boolean isFiltered(RemoteMessage message) {
        // With no filter, message or controller name, nothing is excluded.
        if (loggingFilter == null || message == null || message.getBean() == null) return false;
        Set<String> controllers = loggingFilter.getControllerFilter();
        // A controller listed whole excludes every message of it.
        if (controllers != null && controllers.contains(message.getBean())) return true;
        Map<String, Set<String>> methods = loggingFilter.getControllerMethodFilter();
        Set<String> names = methods == null ? null : methods.get(message.getBean());
        // A controller listed with names excludes a message whose method or operation matches:
        // with {"Camera": ["zoom"]}, a call to zoom and a reply with operation zoom are both
        // excluded.
        return names != null && (names.contains(message.getMethod()) || names.contains(message.getOperation()));
    }

    protected void onReceived(String text) {
        RemoteMessage message = RemoteMessage.fromJson(text);
        // Text that does not parse or has no controller is dropped before any listener sees it.
        if (message == null || message.getBean() == null) return;
        if (onRemoteMessageListener != null && !isFiltered(message)) {
            onRemoteMessageListener.onMessageReceived(text);
        }
        if (RemoteMessageCallbackBridge.isResponseMessage(message)) {
            String methodName = message.getOperation();
            // Replies are posted under the controller and the operation they answer, falling back
            // to the method, so they reach the callback waiting on that pair; MessageHandler keys
            // calls the other way round.
            if (methodName == null || methodName.isEmpty()) methodName = message.getMethod();
            new RemoteMessageCallbackEventImpl(message.getBean(), methodName).post(message);
        } else {
            MessageHandler.distributeMessage(message);
        }
    }

    private final ClientEventListener clientEventListener = new ClientEventListener() {
        @Override
        public void onSessionCreated() {
        }

        @Override
        public void onSessionConnecting(boolean isReConnecting) {
            if (onRemoteStatusListener != null) onRemoteStatusListener.onConnecting(isReConnecting);
        }

        @Override
        public void onSessionConnected() {
            if (onRemoteStatusListener != null) onRemoteStatusListener.onConnected();
        }

        @Override
        public void onSessionDisconnected(boolean isNormal) {
            if (onRemoteStatusListener != null) onRemoteStatusListener.onDisconnected(isNormal);
        }

        @Override
        public void onExceptionCaught(Throwable cause) {
            if (onRemoteStatusListener != null) onRemoteStatusListener.onExceptionCaught(cause);
        }

        @Override
        public void onMessageReceived(Object message) {
            onReceived(String.valueOf(message));
        }

        @Override
        public void onMessageSent(Object message) {
        }
    };
}
