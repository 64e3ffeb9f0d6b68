/*
 * Exposes a single accessor returning the knowledge vehicle info action; as in the sibling
 * providers, the method carries its return type's name.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;

/**
 * Hands out the knowledge vehicle info action.
 */
public interface IKnowledgeNewVehicleInfoApiProvider {
    IKnowledgeNewVehicleInfoAction IKnowledgeNewVehicleInfoAction();
}
