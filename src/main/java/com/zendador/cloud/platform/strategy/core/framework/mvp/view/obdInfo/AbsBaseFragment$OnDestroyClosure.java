/*
 * Around closure for onDestroy: run takes the fragment and join point from state slots 0 and 1,
 * calls onDestroyAroundBody, and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbsBaseFragment$OnDestroyClosure extends AroundClosure {
  public AbsBaseFragment$OnDestroyClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AbsBaseFragment.onDestroyAroundBody((AbsBaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
