package com.zendador.cloud.platform.strategy.core.business.api.domain;

// SKELETON-CORE
public interface WorkOrderInfoEntity {
}
