package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

// SKELETON-CORE
public class KnowledgeNewData {
}
