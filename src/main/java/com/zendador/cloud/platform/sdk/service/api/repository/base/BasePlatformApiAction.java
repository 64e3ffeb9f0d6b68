/*
 * The no-argument constructor gets the base URL, then the ApiService, for platform_api.properties
 * from ApiServiceHelper, which builds them once; the other constructor uses whatever the caller
 * passes.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;

/**
 * Action of the platform (guide and hotspot) server, configured by platform_api.properties.
 */
public class BasePlatformApiAction extends BaseApiAction {
    public static final String PROPERTIES_FILE_NAME = "platform_api.properties";

    public BasePlatformApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    public BasePlatformApiAction() {
        this(ApiServiceHelper.getBaseUrl(PROPERTIES_FILE_NAME), ApiServiceHelper.getApiService(PROPERTIES_FILE_NAME));
    }
}
