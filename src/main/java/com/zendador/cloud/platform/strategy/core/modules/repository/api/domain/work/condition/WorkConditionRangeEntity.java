package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

// SKELETON-CORE
public class WorkConditionRangeEntity {
}
