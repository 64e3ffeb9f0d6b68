package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

// SKELETON-CORE
public class CompressWrapper {
}
