package com.zendador.cloud.platform.strategy.core.modules.components.collector.action.impl;

// SKELETON-CORE
public class DefaultCsvFileCollectActionImpl {
}
