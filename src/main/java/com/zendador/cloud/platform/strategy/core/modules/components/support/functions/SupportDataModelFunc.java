package com.zendador.cloud.platform.strategy.core.modules.components.support.functions;

// SKELETON-CORE
public class SupportDataModelFunc<T> {
}
