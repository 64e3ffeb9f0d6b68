package com.zendador.cloud.platform.strategy.core.business.security;

// SKELETON-CORE
public class TypeAdapterRuntimeTypeWrapper<T> {
}
