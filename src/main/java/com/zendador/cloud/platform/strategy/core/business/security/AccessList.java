package com.zendador.cloud.platform.strategy.core.business.security;

// SKELETON-CORE
public interface AccessList<T> {
}
