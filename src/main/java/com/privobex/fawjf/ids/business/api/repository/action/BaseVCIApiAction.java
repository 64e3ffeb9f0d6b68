package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;

/**
 * <pre>
 *     desc   : VCI 平台的 Action
 * </pre>
 */
public class BaseVCIApiAction extends BaseApiAction {

    /**
     * 构造方法
     * @param baseUrl           服务器地址
     * @param apiService        网络请求服务
     */
    public BaseVCIApiAction(String baseUrl, ApiService apiService) {
        super(baseUrl, apiService);
    }

    /**
     * 默认构造方法
     */
    public BaseVCIApiAction() {
        // Uses the URL and service that SDKVCIApiServiceHelper builds lazily from
        // sdk_api.properties.
        this(SDKVCIApiServiceHelper.getBaseUrl(), SDKVCIApiServiceHelper.getApiService());
    }
}
