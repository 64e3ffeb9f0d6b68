package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

// SKELETON-CORE
public interface ISDKApiProvider {
}
