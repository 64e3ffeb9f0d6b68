/*
 * Supplies the single action declared by IConditionApiProvider: conditionAction builds a new
 * ConditionActionImpl on every call. As a result, no instance is cached or shared between callers,
 * and the @Module name matches the interface name.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.impl.ConditionActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IConditionApiProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IConditionApiProvider")
public class DefaultConditionApiProvider implements IConditionApiProvider {
    @Override
    public IConditionAction conditionAction() {
        return new ConditionActionImpl();
    }
}
