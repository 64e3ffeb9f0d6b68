package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

/**
 * Builds the addresses of the EOL web pages.
 */
public interface IEolPageUrlAction {
    String getEolOrderUrl(String id);
}
