/*
 * Lazily creates a shared provider and, through it, a cached vehicle-info knowledge action:
 * getInstance guards construction with a class lock plus a repeated null check, and
 * IKnowledgeNewVehicleInfoAction instantiates KnowledgeNewVehicleInfoActionImpl the first time and
 * hands back the same object after that.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeNewVehicleInfoApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeNewVehicleInfoActionImpl;

public class KnowledgeNewVehicleInfoApiProviderImpl implements IKnowledgeNewVehicleInfoApiProvider {

    protected static volatile KnowledgeNewVehicleInfoApiProviderImpl INSTANCE;

    /**
     * Private here, unlike the protected action fields of the other providers, so subclasses reach
     * it only through IKnowledgeNewVehicleInfoAction.
     */
    private IKnowledgeNewVehicleInfoAction knowledgeNewVehicleInfoAction;

    public static KnowledgeNewVehicleInfoApiProviderImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (KnowledgeNewVehicleInfoApiProviderImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeNewVehicleInfoApiProviderImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public IKnowledgeNewVehicleInfoAction IKnowledgeNewVehicleInfoAction() {
        if (knowledgeNewVehicleInfoAction == null) {
            knowledgeNewVehicleInfoAction = new KnowledgeNewVehicleInfoActionImpl();
        }
        return knowledgeNewVehicleInfoAction;
    }
}
