package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

// SKELETON-CORE
public interface IFeedBackAction {
}
