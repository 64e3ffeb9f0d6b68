/*
 * DefaultEolRewriteActivity hands this closure to its around advice so the advice can run the
 * activity's finish body; state holds the activity first, then the join point.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original finish body
public class DefaultEolRewriteActivity$AjcClosure3 extends AroundClosure {
    public DefaultEolRewriteActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultEolRewriteActivity.finishAroundBody2((DefaultEolRewriteActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
