package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

// SKELETON-CORE
public class AbstractTextFileCollector {
}
