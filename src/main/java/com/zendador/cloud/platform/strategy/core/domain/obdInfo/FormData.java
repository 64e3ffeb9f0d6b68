package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

// SKELETON-CORE
public interface FormData {
}
