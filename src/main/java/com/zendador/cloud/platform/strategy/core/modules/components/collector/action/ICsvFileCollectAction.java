package com.zendador.cloud.platform.strategy.core.modules.components.collector.action;

// SKELETON-CORE
public class ICsvFileCollectAction {
}
