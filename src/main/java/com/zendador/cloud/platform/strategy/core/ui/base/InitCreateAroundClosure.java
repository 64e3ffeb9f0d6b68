/*
 * Around closure holding the activity, saved state and join point for DetectionShotAspect; running
 * it executes initCreateBody.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitCreateAroundClosure extends AroundClosure {
    public InitCreateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the state captured at construction and ignores the args passed to run.
        Object[] state = this.state;
        BaseDetectionActivity.initCreateBody((BaseDetectionActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
