/*
 * Groups the two actions that build web page addresses. Unlike the API providers, their methods
 * return plain Strings straight away instead of Observables.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;

/**
 * Hands out the actions that build web page addresses.
 */
public interface IHtmlPageProvider {
    IEolPageUrlAction eolPageUrlAction();

    IMaintenanceScheduleAction maintenanceScheduleAction();
}
