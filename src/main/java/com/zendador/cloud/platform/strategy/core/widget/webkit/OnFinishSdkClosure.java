/*
 * Carries the target JavaScriptInterface and the join point for onFinishSDK's around advice; when
 * the advice proceeds, run unpacks them by index, calls performFinishSdk and returns null.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnFinishSdkClosure extends AroundClosure {
    public OnFinishSdkClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JavaScriptInterface target = (JavaScriptInterface) state[0];
        JoinPoint thisJoinPoint = (JoinPoint) state[1];
        JavaScriptInterface.performFinishSdk(target, thisJoinPoint);
        return null;
    }
}
