package com.zendador.cloud.platform.strategy.core.domain;

// SKELETON-CORE
public class ParameterTemplateDefaultEntity {
}
