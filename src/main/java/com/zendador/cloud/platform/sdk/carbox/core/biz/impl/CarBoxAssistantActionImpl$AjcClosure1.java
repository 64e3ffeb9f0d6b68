/*
 * Adapts an AspectJ around-advice call: the constructor keeps the captured arguments in state, and
 * run invokes configBox_aroundBody0 with them.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CarBoxAssistantActionImpl$AjcClosure1 extends AroundClosure {
   public CarBoxAssistantActionImpl$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state slots are the target, a String, a boxed int unwrapped by Conversions.intValue,
      // then the JoinPoint, in that order.
      return CarBoxAssistantActionImpl.configBox_aroundBody0((CarBoxAssistantActionImpl)state[0], (String)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
   }
}
