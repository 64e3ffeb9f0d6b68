/*
 * The no-argument constructor takes the shared base URL and then the ApiService for
 * client_api.properties from ApiServiceHelper, building them on first use; the other constructor
 * lets a caller supply both.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;

/**
 * Action of the client (technician and expert) server, configured by client_api.properties.
 */
public class BaseClientApiAction extends BaseApiAction {
    public static final String PROPERTIES_FILE_NAME = "client_api.properties";

    public BaseClientApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    public BaseClientApiAction() {
        this(ApiServiceHelper.getBaseUrl(PROPERTIES_FILE_NAME), ApiServiceHelper.getApiService(PROPERTIES_FILE_NAME));
    }
}
