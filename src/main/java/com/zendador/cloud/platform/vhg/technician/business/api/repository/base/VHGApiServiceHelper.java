/*
 * Lazily creates, once per process, the base URL and the ApiService that BaseVHGApiAction's
 * default constructor uses, both configured from vhg_api.properties. Each getter uses
 * double-checked locking on a volatile field with the class as the lock, so concurrent first
 * callers build a single value and later calls skip the lock.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultUserInfoInterceptor;

public class VHGApiServiceHelper {

    private VHGApiServiceHelper() { }

    static final String PROPERTIES_FILE_NAME = "vhg_api.properties";
    private static volatile String baseUrl;
    public static String getBaseUrl() {
        // A null or empty URL counts as unset, so an empty address from the config is looked up
        // again on the next call instead of being kept.
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (VHGApiServiceHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {
                    ServerConfig instance = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                    try {
                            baseUrl = instance
                                    .gainConfigInfo().gainServerAddress();
                    } catch (Exception e){
                        baseUrl = (new ServerConfig())
                                .gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    private static volatile ApiService service;
    public static ApiService getApiService() {
        if (service == null) {
            synchronized (VHGApiServiceHelper.class) {
                if (service == null) {
                    service = generateApiService();
                }
            }
        }
        return service;
    }

    private static ApiService generateApiService() {
        ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
        // An ApiServiceBuilder held by the SDK is preferred; only when none is set is a new one
        // made, with the SDK's log setting and the default user info interceptor.
        ApiServiceBuilder builder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        if (builder == null) {
            builder = ApiServiceBuilder.create()
                    .setPrintLog(ZendaDorSDK.isShowLog())
                    .addOtherInterceptor(DefaultUserInfoInterceptor.get());
        }
        // 3 * 60 * 1000 = 180000, three minutes if counted in milliseconds, is used for the
        // connect, write and read timeouts alike, whichever builder was chosen.
        long time = 3 * 60 * 1000;
        builder.setConnectTimeout(time).setWriteTimeout(time).setReadTimeout(time);
        // The server config comes from the same properties file that getBaseUrl reads.
        return builder.setServerConfig(config)
                .build();
    }

}
