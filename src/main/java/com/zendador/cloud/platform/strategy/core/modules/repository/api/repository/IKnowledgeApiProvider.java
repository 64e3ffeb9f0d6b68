package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

// SKELETON-CORE
public interface IKnowledgeApiProvider {
}
