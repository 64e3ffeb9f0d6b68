/*
 * Adapts the VHG refreshBasic call to the around-advice protocol: the closure holds the presenter
 * and its join point, and run passes both to VhgBasicInfoPresenterImpl.refreshBasicAroundBody.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter.basic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VhgBasicInfoPresenterImpl$RefreshBasicClosure extends AroundClosure {
  public VhgBasicInfoPresenterImpl$RefreshBasicClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // The caller puts the presenter in slot 0 and the join point in slot 1; the args passed to run
    // are ignored.
    VhgBasicInfoPresenterImpl.refreshBasicAroundBody((VhgBasicInfoPresenterImpl)state[0], (JoinPoint)state[1]);
    return null;
    }
}
