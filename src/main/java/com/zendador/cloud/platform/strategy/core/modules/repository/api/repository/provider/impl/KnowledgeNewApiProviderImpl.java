/*
 * Gives access to one provider of the newer knowledge action: callers get the provider from
 * getInstance, which constructs it lazily with double-checked locking on the class, then call
 * IKnowledgeNewAction, which builds a KnowledgeNewActionImpl on first call and keeps returning it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeNewApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeNewActionImpl;

public class KnowledgeNewApiProviderImpl implements IKnowledgeNewApiProvider {

    protected static volatile KnowledgeNewApiProviderImpl INSTANCE;

    protected IKnowledgeNewAction knowledgeNewAction;

    public static KnowledgeNewApiProviderImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (KnowledgeNewApiProviderImpl.class) {
                // Second check inside the lock: a thread that waited on the lock finds the
                // instance already made and skips creating another.
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeNewApiProviderImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public IKnowledgeNewAction IKnowledgeNewAction() {
        if (knowledgeNewAction == null) {
            knowledgeNewAction = new KnowledgeNewActionImpl();
        }
        return knowledgeNewAction;
    }
}
