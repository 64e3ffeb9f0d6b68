package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Shared by DefaultCanDataFragment and DefaultDpfFragment: its state holds {fragment, join point}
 * and run ignores its own args and runs the real destroy of whichever fragment it holds.
 */
public class DestroyClosure extends AroundClosure {
    public DestroyClosure(Object[] args) {
        super(args);
    }

    /**
     * State holds {fragment, joinPoint} as packed in onDestroy, and this runs the fragment's real
     * destroy.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        if (state[0] instanceof DefaultDpfFragment) {
            DefaultDpfFragment.onDestroyBody((DefaultDpfFragment) state[0], (JoinPoint) state[1]);
        } else {
            DefaultCanDataFragment.onDestroyAroundBody((DefaultCanDataFragment) state[0], (JoinPoint) state[1]);
        }
        return null;
    }
}
