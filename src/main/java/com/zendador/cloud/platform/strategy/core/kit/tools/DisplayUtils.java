package com.zendador.cloud.platform.strategy.core.kit.tools;

// SKELETON-CORE
public class DisplayUtils {
}
