package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;

/**
 * Hands out the actions of the working condition API.
 */
public interface IConditionApiProvider {
    IConditionAction conditionAction();
}
