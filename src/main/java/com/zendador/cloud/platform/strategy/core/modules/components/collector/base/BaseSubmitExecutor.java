package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

// SKELETON-CORE
public class BaseSubmitExecutor {
}
