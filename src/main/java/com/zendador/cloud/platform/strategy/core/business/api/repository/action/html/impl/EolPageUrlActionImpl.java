/*
 * Builds an order page URL from a single id by passing it as the only parameter to the inherited
 * getPageUrl. No page path or base URL is added here, unlike the page actions that prepend
 * getBaseUrl.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;

public class EolPageUrlActionImpl extends BasePageUrlAction implements IEolPageUrlAction {

    @Override
    public String getEolOrderUrl(String id) {
        return getPageUrl(ParameterBuilder.create()
                                         .addParam("", id)
                                         .build());
    }

}
