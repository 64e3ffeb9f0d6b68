package com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk;

// SKELETON-CORE
public interface ISDKCheckAction {
}
