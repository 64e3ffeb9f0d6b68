/*
 * Creates one instance of an AspectJ aspect with no advice when the class loads, and serves it
 * through aspectOf and hasAspect.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UpdateTypeVarianceAspect {

    public static UpdateTypeVarianceAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new UpdateTypeVarianceAspect();
        } catch (Throwable t) {
            // The failure is kept rather than rethrown, so class loading succeeds and aspectOf
            // reports it as the cause.
            initFailureCause = t;
        }
    }

    public static UpdateTypeVarianceAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.framework.aop.aspect.UpdateTypeVarianceAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }
}
