package com.zendador.cloud.platform.strategy.core.business.security.filter;

// SKELETON-CORE
public class DynamicTestItemFilterImpl {
}
