package com.zendador.cloud.platform.strategy.core.kit.common.language.config;

// SKELETON-CORE
public class LanguageConfig {
}
