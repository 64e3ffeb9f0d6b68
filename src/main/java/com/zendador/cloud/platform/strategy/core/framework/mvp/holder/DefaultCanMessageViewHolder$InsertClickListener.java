/*
 * Handles a click on the insert button by posting a CAN message insert event. The click does not
 * call the handler directly. onClick wraps it in a join point built from the static part set at
 * class load and passes a closure to the behavior-trace aspect's around advice. The closure
 * finally reaches onClick_aroundBody0.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultCanMessageViewHolder$InsertClickListener implements View.OnClickListener {
	/**
	 * Filled by the static initializer before any instance exists; each click builds its join
	 * point from it.
	 */
	private static JoinPoint.StaticPart onClickJp = null;
	final DefaultCanMessageViewHolder viewHolder;

	private static void initJoinPoints() {
		Factory factory = new Factory("DefaultCanMessageViewHolder.java", DefaultCanMessageViewHolder$InsertClickListener.class);
		onClickJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder$InsertClickListener", "android.view.View", "v", "", "void"), 112);
	}

	static {
		initJoinPoints();
	}

	DefaultCanMessageViewHolder$InsertClickListener(final DefaultCanMessageViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	// Invoked by the woven closure, which calls it by this name
	static final void onClick_aroundBody0(DefaultCanMessageViewHolder$InsertClickListener listener, View v, JoinPoint jp) {
		// Posts with no payload and without checking the adapter or selection, so the event fires
		// even when the list is empty.
		CanMessageEvent.insert().post();
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.insertMessage")
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJp, this, this, v);
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultCanMessageViewHolder$InsertClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the advice is thrown again as the same object, with no wrapping,
			// so callers see the original exception type.
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
