/*
 * Loads a properties file, from the Android assets or from an assets folder on the class path, and
 * turns it into a ServerConfig. Each ServerConfig.Properties field is filled from the property of
 * the same name and then passed through ServerBuilder, so a missing, empty or unknown value falls
 * back to ServerConfig's defaults.
 */
package com.zendador.cloud.platform.sdk.core.bridge;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Reads a server's address from a properties file of the assets (serverProtocol, serverHostName,
 * serverHostPort, serverContext).
 */
public class ServerPropertiesHelper {

    public static Properties getProperties(Context context, String propFileId) {
        Properties properties = new Properties();
        try (InputStream stream = context.getAssets().open(propFileId)) {
            properties.load(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static Properties getProperties(String propFileId) {
        Properties properties = new Properties();
        // getResourceAsStream gives null for a missing resource; load then throws, and the catch
        // turns that into empty Properties.
        try (InputStream stream = ServerPropertiesHelper.class.getResourceAsStream("/assets/" + propFileId)) {
            properties.load(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static ServerConfig createServerConfig(Properties properties) {
        // Null gives the all-default config pointing at localhost.
        if (properties == null) return new ServerConfig();
        ServerConfig.Properties serverProperties = new ServerConfig.Properties();
        for (Field field : ReflectHelper.getFields(ServerConfig.Properties.class)) {
            field.setAccessible(true);
            String value = properties.getProperty(field.getName(), null);
            // Empty values are skipped, so the field stays null and the builder keeps its default.
            if (Check.isEmpty(value)) continue;
            try {
                field.set(serverProperties, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ServerConfig.Protocol protocol = null;
        String serverProtocol = serverProperties.getServerProtocol();
        // An unknown protocol name gives null and so falls back to HTTP below.
        if (serverProtocol != null && serverProtocol.length() > 0)
            protocol = ServerConfig.Protocol.fromValue(serverProtocol.trim());

        ServerConfig.ServerBuilder serverBuilder = ServerConfig.ServerBuilder.newBuilder()
                .protocol(protocol != null ? protocol : ServerConfig.Protocol.HTTP)
                .hostName(serverProperties.getServerHostName())
                .hostPort(serverProperties.getServerHostPort())
                .context(serverProperties.getServerContext());

        ServerConfig serverConfig = new ServerConfig();
        serverConfig.configServer(serverBuilder.builder());
        return serverConfig;
    }
}
