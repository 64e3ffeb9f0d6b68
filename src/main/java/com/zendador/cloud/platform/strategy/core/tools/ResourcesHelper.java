package com.zendador.cloud.platform.strategy.core.tools;

// SKELETON-CORE
public class ResourcesHelper {
}
