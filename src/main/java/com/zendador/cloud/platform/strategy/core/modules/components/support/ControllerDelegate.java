/*
 * Abstract base that holds the RmiController given to its constructor, for subclasses to use; the
 * menu delegate's shared instance stores null here.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public abstract class ControllerDelegate {

    protected RmiController mController;
    
    public ControllerDelegate(RmiController controller) {
        mController = controller;
    }
}
