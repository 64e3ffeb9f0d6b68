package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

/**
 * Base of the controllers registered with @Controller: everything comes from AbstractController.
 */
public abstract class DefaultController<M extends DataModel> extends AbstractController<M> {

}
