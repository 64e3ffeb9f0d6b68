/*
 * Base for SDK actions. The no-argument constructor takes the base URL and ApiService from
 * SDKApiServiceHelper, and the two-argument constructor accepts both explicitly.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;

public class BaseSDKApiAction extends BaseApiAction {

    public BaseSDKApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    public BaseSDKApiAction() {
        super(SDKApiServiceHelper.getBaseUrl(), SDKApiServiceHelper.getApiService());
    }

}
