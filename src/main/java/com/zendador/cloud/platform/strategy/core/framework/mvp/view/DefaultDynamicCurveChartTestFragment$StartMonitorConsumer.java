/*
 * Consumer fired by the chart's start event. It shows the owner's progress indicator and then asks
 * the owner's presenter to start monitoring, with the call tagged for behavior tracing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

class DefaultDynamicCurveChartTestFragment$StartMonitorConsumer implements Consumer<Void> {
	final DefaultDynamicCurveChartTestFragment owner;

	DefaultDynamicCurveChartTestFragment$StartMonitorConsumer(final DefaultDynamicCurveChartTestFragment owner) {
		this.owner = owner;
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.startMonitor")
	public void accept(Void aVoid) {
		// Progress is shown before start so it is visible while monitoring begins.
		this.owner.getUiHelper().showProgress();
		this.owner.getPresenter().start();
	}
}
