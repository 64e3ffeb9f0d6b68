/*
 * Wraps a deferred call to the presenter's finishRemoteBody in an AspectJ around closure, so
 * around advice can proceed into it later.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishRemoteClosure extends AroundClosure {
    public FinishRemoteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Relies on state[0] being the presenter and state[1] the join point; the args given to
        // run are ignored.
        VehicleDiagnosePresenterImpl.finishRemoteBody((VehicleDiagnosePresenterImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}
