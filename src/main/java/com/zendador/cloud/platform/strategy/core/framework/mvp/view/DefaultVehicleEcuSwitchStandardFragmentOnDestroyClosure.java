/*
 * Around closure that DetectionReminderAspect proceeds through: run ignores its arguments, takes
 * the fragment and join point from the state array at indexes 0 and 1, and runs the fragment's
 * inherited onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultVehicleEcuSwitchStandardFragmentOnDestroyClosure extends AroundClosure {
    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        final DefaultVehicleEcuSwitchStandardFragment object = (DefaultVehicleEcuSwitchStandardFragment) state[0];
        DefaultVehicleEcuSwitchStandardFragment.onDestroyAroundBody(object, (JoinPoint) state[1]);
        return null;
    }
    public DefaultVehicleEcuSwitchStandardFragmentOnDestroyClosure(final Object[] state) {
        super(state);
    }
}
