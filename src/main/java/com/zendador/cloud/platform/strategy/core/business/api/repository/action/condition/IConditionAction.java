package com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition;

// SKELETON-CORE
public interface IConditionAction {
}
