/*
 * Lazily creates and caches one ApiService and one base URL for the whole process, both taken from
 * the server configuration read from sdk_api.properties. Each getter uses double-checked locking
 * on the class object. The fields are volatile, so a value written inside the lock is visible to
 * threads that skip the lock. The two values are built independently, and each reads the
 * properties file on its own.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultUserInfoInterceptor;

public class SDKApiServiceHelper {

    static final String PROPERTIES_FILE_NAME = "sdk_api.properties";

    private volatile static ApiService service;
    private volatile static String baseUrl;

    private SDKApiServiceHelper(){}

    public static ApiService getApiService() {
        if (service == null) {
            synchronized (SDKApiServiceHelper.class) {
                if (service == null) {
                    service = generateApiService();
                }
            }
        }

        return service;
    }

    public static String getBaseUrl() {
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (SDKApiServiceHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {
                    // An empty string is treated like null, so a blank address stored here is
                    // looked up again on the next call.
                    ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                    try {
                        baseUrl = config.gainConfigInfo().gainServerAddress();
                    } catch (Exception e) {
                        // If reading the configured address throws, a default ServerConfig
                        // supplies the address, and the stack trace is printed instead of
                        // rethrown.
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    private static ApiService generateApiService() {
        ServerConfig config =  ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // A builder registered on the SDK singleton is used as is. Otherwise a new one is created
        // with logging set from the SDK flag and with the default user-info interceptor.
        if (apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceBuilder.create()
                    .setPrintLog(ZendaDorSDK.isShowLog())
                    .addOtherInterceptor(DefaultUserInfoInterceptor.get());
        }

        return apiServiceBuilder.setServerConfig(config)
                .build();
    }

}
