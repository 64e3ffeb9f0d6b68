package com.zendador.cloud.platform.strategy.core.kit.common.multitype.base;

// SKELETON-CORE
public class Functional {
}
