package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

// SKELETON-CORE
public interface IEolPageUrlAction {
}
