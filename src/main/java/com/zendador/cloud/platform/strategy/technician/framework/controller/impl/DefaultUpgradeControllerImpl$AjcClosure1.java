/*
 * Wraps the upgrade controller's isLoginBody call so that AspectJ around advice can run it later
 * from stored state.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DefaultUpgradeControllerImpl$AjcClosure1 extends AroundClosure {
    public DefaultUpgradeControllerImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores the run arguments, takes the controller and join point from state slots zero and
        // one, and boxes the boolean result.
        return Conversions.booleanObject(DefaultUpgradeControllerImpl.isLoginBody((DefaultUpgradeControllerImpl) state[0], (JoinPoint) state[1]));
    }
}
