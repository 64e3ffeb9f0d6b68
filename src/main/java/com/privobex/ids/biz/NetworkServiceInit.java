package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.api.repository.base.SDKApiServiceHelper;

/**
 * Builds the SDK's API service once CoreInit has set the shared ApiServiceBuilder and
 * NetworkInterceptInit the request headers, so the registration that init sends next, and every
 * later request, goes through that configured service.
 */
public class NetworkServiceInit implements Initializer {
    @Override
    public void init(Context context) {
        SDKApiServiceHelper.getApiService();
    }
}
