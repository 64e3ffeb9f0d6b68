package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

// SKELETON-CORE
public class KnowledgeNewActionImpl {
}
