/*
 * Supplies the two page-related actions declared by IHtmlPageProvider. Each accessor builds a new
 * implementation with its no-argument constructor and returns it. The provider therefore keeps no
 * state, and the two accessors are independent of each other and of call order.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.EolPageUrlActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.MaintenanceScheduleActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IHtmlPageProvider")
public class DefaultHtmlPageProvider implements IHtmlPageProvider {
    @Override
    public IEolPageUrlAction eolPageUrlAction() {
        return new EolPageUrlActionImpl();
    }

    @Override
    public IMaintenanceScheduleAction maintenanceScheduleAction() {
        // A new MaintenanceScheduleActionImpl is made per call. Callers that need one shared
        // instance must keep the reference themselves.
        return new MaintenanceScheduleActionImpl();
    }
}
