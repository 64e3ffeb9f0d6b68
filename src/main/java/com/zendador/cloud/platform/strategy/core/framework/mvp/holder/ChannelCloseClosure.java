/*
 * AspectJ around-closure that lets the tracing advice run the close-channel body when it proceeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelCloseClosure extends AroundClosure {
	public ChannelCloseClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// State order is listener, then join point, as packed by closeChannel.
		Object listener = this.state[0];
		Object thisJoinPoint = this.state[1];
		ChannelOperationListener.closeChannelBody((ChannelOperationListener) listener, (JoinPoint) thisJoinPoint);
		return null;
	}
}
