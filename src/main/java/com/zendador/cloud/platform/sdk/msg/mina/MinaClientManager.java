/*
 * Singleton facade over MinaClient: init hands the listener to the client before giving it the
 * config, and the other calls delegate one-to-one, with startService and stopService starting or
 * stopping MinaService through explicit intents.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;

/**
 * Public face of the message server client (MinaClient); MinaService keeps it connected.
 */
public class MinaClientManager {

    private MinaClientManager() {
    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * happen once.
     */
    public static MinaClientManager getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final MinaClientManager INSTANCE = new MinaClientManager();
    }

    public void init(ConnectionConfig config, ClientEventListener listener) {
        // The listener is set before init so it is already in place when init runs.
        MinaClient.getInstance().setClientEventListener(listener);
        MinaClient.getInstance().init(config);
    }

    public ConnectionConfig getConnectionConfig() {
        return MinaClient.getInstance().getConnectionConfig();
    }

    public void startService(Context context) {
        context.startService(new Intent(context, MinaService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, MinaService.class));
    }

    public boolean connect() {
        return MinaClient.getInstance().connect(false);
    }

    public boolean isConnected() {
        return MinaClient.getInstance().isConnected();
    }

    public void closeConnect() {
        MinaClient.getInstance().closeConnect();
    }

    public void disconnect() {
        MinaClient.getInstance().disconnect();
    }

    public boolean sendMessage(String message) {
        return MinaClient.getInstance().sendMessage(message);
    }
}
