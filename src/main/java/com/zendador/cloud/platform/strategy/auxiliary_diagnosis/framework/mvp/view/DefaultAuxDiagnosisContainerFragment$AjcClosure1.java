/*
 * Closure that AspectJ's around advice receives for
 * DefaultAuxDiagnosisContainerFragment.onDestroy; run unpacks the fragment and join point from the
 * stored state array and executes the real destroy body.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultAuxDiagnosisContainerFragment$AjcClosure1 extends AroundClosure {
  public DefaultAuxDiagnosisContainerFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] is the fragment and state[1] the join point, in the order onDestroy packs them; run
    // always returns null because the body is void.
    DefaultAuxDiagnosisContainerFragment.onDestroy_aroundBody0((DefaultAuxDiagnosisContainerFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
