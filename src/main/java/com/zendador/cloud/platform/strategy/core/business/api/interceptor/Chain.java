package com.zendador.cloud.platform.strategy.core.business.api.interceptor;

// SKELETON-CORE
public class Chain {
}
