/*
 * Supplies the body that the detection reminder aspect proceeds into for
 * VehicleEcuSwitchStandardFragment.onViewCreated. It unpacks the fragment, view and join point
 * stored at construction and passes them to handleViewCreated.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewCreatedClosure extends AroundClosure {
    public ViewCreatedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the stored state rather than args, and returns null because onViewCreated returns
        // void.
        Object[] state = getState();
        VehicleEcuSwitchStandardFragment.handleViewCreated(
                (VehicleEcuSwitchStandardFragment) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
