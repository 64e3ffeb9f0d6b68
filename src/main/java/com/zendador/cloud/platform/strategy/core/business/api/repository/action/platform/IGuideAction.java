package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform;

// SKELETON-CORE
public interface IGuideAction {
}
