/*
 * Exposes a single accessor that returns the knowledge action object to callers of this provider.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;

/**
 * Hands out the knowledge action.
 */
public interface IKnowledgeApiProvider {
    IKnowledgeAction IKnowledgeAction();
}
