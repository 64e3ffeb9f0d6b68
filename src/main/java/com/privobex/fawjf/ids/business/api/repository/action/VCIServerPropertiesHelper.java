/*
 * Loads key/value settings from a bundled "assets" file, either through an Android Context's asset
 * manager or from the classpath, and turns them into a ServerConfig. Both loaders print any error
 * and return whatever was read, so callers always get a Properties object, possibly empty.
 * createServerConfig copies each matching key into a ServerConfig.Properties by reflection, then
 * builds the server from its protocol, host name and context.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.ReflectHelper;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class VCIServerPropertiesHelper {
    public static Properties getProperties(Context context, String propFileId) {
        Properties properties = new Properties();
        try {
            // The stream is opened and closed here. A missing asset or bad content is printed, and
            // the empty or partly filled Properties is still returned.
            try (InputStream in = context.getAssets().open(propFileId)) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static Properties getProperties(String propFileId) {
        Properties properties = new Properties();
        try {
            // The path is rooted at "/assets/", so "server.properties" resolves to
            // "/assets/server.properties". If the resource is absent, the stream is null and load
            // throws; that exception is caught below, and the result stays empty.
            try (InputStream stream = VCIServerPropertiesHelper.class.getResourceAsStream("/assets/" + propFileId)) {
                properties.load(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static ServerConfig createServerConfig(Properties properties) {
        // A null input yields a fresh ServerConfig on which configServer was never called.
        if (properties == null) return new ServerConfig();
        ServerConfig.Properties serverProperties = new ServerConfig.Properties();
        for (Field field : ReflectHelper.getFields(ServerConfig.Properties.class)) {
            field.setAccessible(true);

            // Each field name is used as the property key. Keys with no matching field are
            // ignored.
            String value = properties.getProperty(field.getName(), null);
            // An empty or absent value leaves the field at its default instead of overwriting it.
            if (Check.isEmpty(value)) continue;
            try {
                field.set(serverProperties, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ServerConfig.Protocol protocol = null;

        String serverProtocol = serverProperties.getServerProtocol();
        // The value is trimmed before lookup, so " https " is looked up as "https". If no value is
        // set, or fromValue returns null, the builder below falls back to HTTP.
        if (serverProtocol != null && serverProtocol.length() > 0)
            protocol = ServerConfig.Protocol.fromValue(serverProtocol.trim());

        // The host name and context are passed as read, so they stay null when the file lacked
        // them.
        ServerConfig.ServerBuilder serverBuilder = ServerConfig.ServerBuilder.newBuilder()
                .protocol(protocol != null ? protocol : ServerConfig.Protocol.HTTP)
                .hostName(serverProperties.getServerHostName())
                .context(serverProperties.getServerContext());

        ServerConfig serverConfig = new ServerConfig();
        serverConfig.configServer(serverBuilder.builder());

        return serverConfig;
    }
}
