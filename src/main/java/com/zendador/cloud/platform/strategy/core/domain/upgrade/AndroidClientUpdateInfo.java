package com.zendador.cloud.platform.strategy.core.domain.upgrade;

// SKELETON-CORE
public class AndroidClientUpdateInfo {
}
