/*
 * Holds the client's connection settings, starting from built-in defaults and overriding them from
 * a Properties object loaded from the assets. create looks up each named key, trims it and parses
 * it; a missing key or a number that fails to parse keeps the default, and a null Properties
 * returns the defaults unchanged. Values are read back through getters only; there are no setters,
 * so they stay as create left them.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;

import java.util.Properties;

/**
 * How the client reaches the message server. Read from a properties file of the assets, with
 * one entry per setting name (serverHostName, serverHostPort, ...); times are in milliseconds,
 * idle and heartbeat times in seconds.
 */
public class ConnectionConfig {

    private Context context;
    /**
     * Defaults used when a key is absent: port 9123, a 10000 ms connect timeout, 5000 ms between
     * reconnection attempts.
     */
    private String serverHostName = "localhost";
    private int serverHostPort = 9123;
    private int connectionTimeout = 10000;
    private int keepAliveRequestInterval = 30;
    private int keepAliveRequestTimeout = 10;
    private int bothIdleTime = 30;
    private int readIdleTime = 60;
    private int writeIdleTime = 60;
    private boolean reConnection = true;
    private int reconnectionWaitingTime = 5000;
    private int connectTimes = -1;
    private long awaitMessageReturnTimeout = 15000;

    public ConnectionConfig(Context context) {
        this.context = context;
    }

    /**
     * Missing or unreadable entries keep their defaults.
     */
    public static ConnectionConfig create(Context context, Properties properties) {
        ConnectionConfig config = new ConnectionConfig(context);
        if (properties == null) return config;
        // A present but blank host becomes the empty string after trim, not the default.
        config.serverHostName = properties.getProperty("serverHostName", config.serverHostName).trim();
        config.serverHostPort = intOf(properties, "serverHostPort", config.serverHostPort);
        config.connectionTimeout = intOf(properties, "connectionTimeout", config.connectionTimeout);
        config.keepAliveRequestInterval = intOf(properties, "keepAliveRequestInterval", config.keepAliveRequestInterval);
        config.keepAliveRequestTimeout = intOf(properties, "keepAliveRequestTimeout", config.keepAliveRequestTimeout);
        config.bothIdleTime = intOf(properties, "bothIdleTime", config.bothIdleTime);
        config.readIdleTime = intOf(properties, "readIdleTime", config.readIdleTime);
        config.writeIdleTime = intOf(properties, "writeIdleTime", config.writeIdleTime);
        // parseBoolean accepts only "true" in any letter case; any other text, such as "yes" or
        // "1", turns reconnection off.
        config.reConnection = Boolean.parseBoolean(properties.getProperty("reConnection", String.valueOf(config.reConnection)).trim());
        config.reconnectionWaitingTime = intOf(properties, "reconnectionWaitingTime", config.reconnectionWaitingTime);
        config.connectTimes = intOf(properties, "connectTimes", config.connectTimes);
        // Read through the int parser and widened to long: "20000" gives 20000, while a value
        // above 2147483647 does not parse and 15000 stays.
        config.awaitMessageReturnTimeout = intOf(properties, "awaitMessageReturnTimeout", (int) config.awaitMessageReturnTimeout);
        return config;
    }

    private static int intOf(Properties properties, String name, int defaultValue) {
        try {
            String value = properties.getProperty(name);
            // Whitespace around a number is allowed: " 8080 " gives 8080, while "8080ms" throws
            // and returns the default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public int getServerHostPort() {
        return serverHostPort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getKeepAliveRequestInterval() {
        return keepAliveRequestInterval;
    }

    public int getKeepAliveRequestTimeout() {
        return keepAliveRequestTimeout;
    }

    public int getBothIdleTime() {
        return bothIdleTime;
    }

    public int getReadIdleTime() {
        return readIdleTime;
    }

    public int getWriteIdleTime() {
        return writeIdleTime;
    }

    public boolean isReConnection() {
        return reConnection;
    }

    public int getReconnectionWaitingTime() {
        return reconnectionWaitingTime;
    }

    /**
     * -1 retries without end.
     */
    public int getConnectTimes() {
        return connectTimes;
    }

    public long getAwaitMessageReturnTimeout() {
        return awaitMessageReturnTimeout;
    }
}
