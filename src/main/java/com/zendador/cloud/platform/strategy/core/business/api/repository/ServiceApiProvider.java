package com.zendador.cloud.platform.strategy.core.business.api.repository;

// SKELETON-CORE
public class ServiceApiProvider {
}
