/*
 * Hands out a shared knowledge action: getInstance creates the provider once under a class lock,
 * rechecking after taking the lock so two racing callers do not both construct it, and
 * IKnowledgeAction creates a KnowledgeActionImpl on first use and returns the cached object
 * afterwards.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeActionImpl;

public class KnowledgeApiProviderImpl implements IKnowledgeApiProvider {

    protected static volatile KnowledgeApiProviderImpl INSTANCE;

    /**
     * Stays null until the first IKnowledgeAction call.
     */
    protected IKnowledgeAction knowledgeAction;

    public static KnowledgeApiProviderImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (KnowledgeApiProviderImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeApiProviderImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public IKnowledgeAction IKnowledgeAction() {
        if (knowledgeAction == null) {
            knowledgeAction = new KnowledgeActionImpl();
        }
        return knowledgeAction;
    }
}
