package com.zendador.cloud.platform.strategy.core.kit.common.autosize;

// SKELETON-CORE
public class AutoAdaptStrategy {
}
