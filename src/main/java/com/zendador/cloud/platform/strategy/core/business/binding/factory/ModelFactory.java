package com.zendador.cloud.platform.strategy.core.business.binding.factory;

/**
 * Creates the model instances of one model class.
 */
public interface ModelFactory<M> {

    Class<M> getModelClass();

    M createModel();
}
