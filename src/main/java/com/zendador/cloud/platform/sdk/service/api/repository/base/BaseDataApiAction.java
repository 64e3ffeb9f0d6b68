/*
 * The no-argument constructor looks up the base URL and ApiService cached for data_api.properties
 * in ApiServiceHelper; the two-argument constructor takes both from the caller instead.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;

/**
 * Action of the data (file) server, configured by data_api.properties.
 */
public class BaseDataApiAction extends BaseApiAction {
    public static final String PROPERTIES_FILE_NAME = "data_api.properties";

    public BaseDataApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    public BaseDataApiAction() {
        this(ApiServiceHelper.getBaseUrl(PROPERTIES_FILE_NAME), ApiServiceHelper.getApiService(PROPERTIES_FILE_NAME));
    }
}
