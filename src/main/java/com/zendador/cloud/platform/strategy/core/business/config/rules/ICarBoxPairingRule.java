package com.zendador.cloud.platform.strategy.core.business.config.rules;

// SKELETON-CORE
public interface ICarBoxPairingRule {
}
