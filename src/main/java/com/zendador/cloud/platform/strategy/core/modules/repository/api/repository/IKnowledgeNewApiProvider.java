/*
 * Exposes a single accessor returning the new knowledge action, whose calls cover search, recent
 * entries, tags and detail.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;

/**
 * Hands out the new knowledge action.
 */
public interface IKnowledgeNewApiProvider {
    IKnowledgeNewAction IKnowledgeNewAction();
}
