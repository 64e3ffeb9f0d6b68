/*
 * AspectJ around-closure that lets the tracing advice run the open-channel body when it proceeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelOpenClosure extends AroundClosure {
	public ChannelOpenClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// State order is listener, then join point, as packed by openChannel.
		Object listener = this.state[0];
		Object thisJoinPoint = this.state[1];
		ChannelOperationListener.openChannelBody((ChannelOperationListener) listener, (JoinPoint) thisJoinPoint);
		return null;
	}
}
