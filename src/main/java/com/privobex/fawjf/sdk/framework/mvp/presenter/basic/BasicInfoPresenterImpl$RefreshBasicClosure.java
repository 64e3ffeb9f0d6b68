/*
 * Adapts the refreshBasic call to the around-advice protocol: the closure holds the presenter and
 * its join point, and run hands both to BasicInfoPresenterImpl.refreshBasicAroundBody.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter.basic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicInfoPresenterImpl$RefreshBasicClosure extends AroundClosure {
  public BasicInfoPresenterImpl$RefreshBasicClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // The caller fixes the slot order, with slot 0 the presenter and slot 1 the join point; the
    // args passed to run are ignored.
    BasicInfoPresenterImpl.refreshBasicAroundBody((BasicInfoPresenterImpl)state[0], (JoinPoint)state[1]);
    return null;
    }
}
