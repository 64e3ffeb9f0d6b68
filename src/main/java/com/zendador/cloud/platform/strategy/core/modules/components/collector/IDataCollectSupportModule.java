package com.zendador.cloud.platform.strategy.core.modules.components.collector;

// SKELETON-CORE
public interface IDataCollectSupportModule {
}
