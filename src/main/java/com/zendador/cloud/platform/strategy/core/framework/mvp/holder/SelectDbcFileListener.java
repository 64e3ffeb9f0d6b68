/*
 * Click listener that posts the open-select-DBC-file event, with each click routed through the
 * Umeng behavior aspect's around advice. onClick packs itself, the clicked view and a join point
 * into a closure, and the aspect runs onClickBody when it proceeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectDbcFileListener implements View.OnClickListener {

	/**
	 * Static join point part for onClick, filled by the static initializer before any click can
	 * arrive.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("DefaultCanDataViewHolder.java", SelectDbcFileListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder$2", "android.view.View", "v", "", "void"), 171);
	}

	final DefaultCanDataViewHolder holder;

	SelectDbcFileListener(DefaultCanDataViewHolder holder) {
		super();

		this.holder = holder;
	}

	static final void onClickBody(SelectDbcFileListener selectDbcFileListener, View view, JoinPoint joinPoint) {
		CanBusEvent.openSelectDbcFile().post();
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.selectDbcFile")
	public void onClick(View view) {
		try {
			// The join point carries the view as its argument, so the advice can see which view
			// was clicked.
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new SelectDbcFileClickClosure(new Object[]{
					this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
			}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the advice passes through unchanged via rethrow.
			throw rethrow(throwable);
		}
	}

	/**
	 * The erased generic cast throws any Throwable without declaring it; nothing is ever returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
