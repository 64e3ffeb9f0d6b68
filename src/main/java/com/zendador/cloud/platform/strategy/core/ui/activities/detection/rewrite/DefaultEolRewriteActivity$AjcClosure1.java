package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original onRemoteBackMenu body
public class DefaultEolRewriteActivity$AjcClosure1 extends AroundClosure {
    public DefaultEolRewriteActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state is {activity, join point} in the order onRemoteBackMenu() builds it. The args parameter is
        // not used.
        Object[] state = this.state;
        DefaultEolRewriteActivity.onRemoteBackMenuAroundBody0((DefaultEolRewriteActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
