/*
 * Caches the ApiService and the base URL of the server described by each properties file name,
 * building each only on first use. Both maps are guarded by synchronizing on the class. Services
 * and URLs are cached separately: getBaseUrl never builds a service, and getApiService never fills
 * the URL map.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one ApiService and base URL per server properties file, each once.
 */
public final class ApiServiceHelper {
    private static final Map<String, ApiService> services = new HashMap<>();
    private static final Map<String, String> baseUrls = new HashMap<>();

    private ApiServiceHelper() {
    }

    public static ApiServiceBuilder createApiServiceBuilder() {
        return ApiServiceBuilder.create().setPrintLog(ZendaDorSDK.isShowLog());
    }

    public static synchronized ApiService getApiService(String propertiesFileName) {
        ApiService service = services.get(propertiesFileName);
        if (service == null) {
            // A builder set on the SDK takes precedence; otherwise a new one is used that logs
            // according to the SDK's log setting.
            ApiServiceBuilder builder = ZendaDorSDK.getInstance().getApiServiceBuilder();
            if (builder == null) {
                builder = createApiServiceBuilder();
            }
            service = builder.setServerConfig(createServerConfig(propertiesFileName)).build();
            services.put(propertiesFileName, service);
        }
        return service;
    }

    public static synchronized String getBaseUrl(String propertiesFileName) {
        String baseUrl = baseUrls.get(propertiesFileName);
        // An empty cached URL counts as missing, so it is looked up again on the next call.
        if (baseUrl == null || baseUrl.isEmpty()) {
            try {
                baseUrl = createServerConfig(propertiesFileName).gainConfigInfo().gainServerAddress();
            } catch (Exception e) {
                // If the file cannot be turned into a config, the address of a default
                // ServerConfig is cached instead, and later calls reuse it rather than reading the
                // file again.
                baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                e.printStackTrace();
            }
            baseUrls.put(propertiesFileName, baseUrl);
        }
        return baseUrl;
    }

    private static ServerConfig createServerConfig(String propertiesFileName) {
        return ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(propertiesFileName));
    }
}
