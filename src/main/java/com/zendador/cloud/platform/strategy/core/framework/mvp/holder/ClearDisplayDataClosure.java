/*
 * AspectJ around-closure that runs DefaultCanDataViewHolder.clearDisplayDataBody for the holder
 * when the surrounding advice proceeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearDisplayDataClosure extends AroundClosure {
	public ClearDisplayDataClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// State order is holder, then join point.
		Object holder = this.state[0];
		Object thisJoinPoint = this.state[1];
		DefaultCanDataViewHolder.clearDisplayDataBody((DefaultCanDataViewHolder) holder, (JoinPoint) thisJoinPoint);
		return null;
	}
}
