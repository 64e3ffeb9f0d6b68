/*
 * Holds the delegate and join point so around advice can resume forwardConnect on that delegate.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知继续执行时调用原始的 forwardConnect 逻辑
public class ForwardConnectClosure extends AroundClosure{
	public ForwardConnectClosure(Object[] args) { super(args); }

	@Override
	public Object run(Object[] args) {
		// The args given to the constructor are read here: index 0 is the delegate, index 1 the
		// join point; run's own args are ignored.
		Object[] state = this.state;
		WirelessHotspotDelegate.forwardConnect_aroundBody0((WirelessHotspotDelegate)state[0],(JoinPoint)state[1]);
		// Always returns null, so the advice receives no result from proceeding.
		return null;
	}
}
