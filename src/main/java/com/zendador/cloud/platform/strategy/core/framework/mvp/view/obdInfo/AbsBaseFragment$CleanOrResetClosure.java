/*
 * Around closure for cleanOrReset: run takes the fragment and join point from state slots 0 and 1,
 * calls cleanOrResetAroundBody, and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbsBaseFragment$CleanOrResetClosure extends AroundClosure {
  public AbsBaseFragment$CleanOrResetClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AbsBaseFragment.cleanOrResetAroundBody((AbsBaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
