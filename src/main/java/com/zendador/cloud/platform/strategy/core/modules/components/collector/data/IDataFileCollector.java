package com.zendador.cloud.platform.strategy.core.modules.components.collector.data;

// SKELETON-CORE
public interface IDataFileCollector<T> {
}
