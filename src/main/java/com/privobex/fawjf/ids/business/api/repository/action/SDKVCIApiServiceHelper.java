/*
 * Provides the ApiService and base URL used by VCI actions, both built lazily from
 * sdk_api.properties and cached in volatile static fields. getApiService and getBaseUrl each use
 * double-checked locking, so concurrent first calls create the value only once.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.ApiServiceHelper;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.SDKApiServiceHelper;

/**
 * <pre>
 *     desc   : VCI Api 服务帮助类
 * </pre>
 */
public class SDKVCIApiServiceHelper {
    /**
     * 配置文件名称
     */
    final static String PROPERTIES_FILE_NAME = "sdk_api.properties";

    /**
     * 服务对象
     */
    private static volatile ApiService service;

    /**
     * 服务器地址
     */
    private static volatile String baseUrl;


    /**
     * 私有构造方法
     */
    private SDKVCIApiServiceHelper() {
    }

    /**
     * 获取ApiService对象
     */
    public static ApiService getApiService() {
        // Because service is volatile, a thread that sees it non-null also sees a fully built
        // object; the second check inside the lock stops two threads from both building one.
        if (service == null) {
            // The lock is the class object of SDKApiServiceHelper, so it is shared with any other
            // code that locks on that class.
            synchronized (SDKApiServiceHelper.class) {
                if (service == null) {
                    service = generateApiService();
                }
            }
        }
        return service;
    }

    /**
     * 获取ApiService服务器地址
     */
    public static String getBaseUrl() {
        // An empty string counts as unset, so a "" value is read again on the next call.
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (SDKApiServiceHelper.class) {

                if (baseUrl == null || "".equals(baseUrl)) {
                    ServerConfig serverConfig =
                            ServerPropertiesHelper.createServerConfig(
                                    ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                    try {
                        baseUrl = serverConfig.gainConfigInfo().gainServerAddress();
                    } catch (Exception e) {
                        // If reading the address from the loaded config throws, the address comes
                        // from a freshly constructed ServerConfig instead, and the exception is
                        // printed.
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }

        return baseUrl;
    }


    /**
     * 创建对应配置的ApiService对象
     */
    private static ApiService generateApiService() {
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(
                ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));

        // A builder supplied by the SDK is used when there is one; otherwise a new builder is
        // created.
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        if (apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceHelper.createApiServiceBuilder();
        }

        // The server config from the properties file is applied before build, so both paths use
        // the same configuration.
        apiServiceBuilder.setServerConfig(serverConfig);

        return apiServiceBuilder.build();
    }

}
