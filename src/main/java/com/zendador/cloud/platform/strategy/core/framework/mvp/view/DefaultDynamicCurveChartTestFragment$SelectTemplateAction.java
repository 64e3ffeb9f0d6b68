/*
 * Menu action that opens the parameter-template screen through the router name
 * "detection$parameter_template". It passes the DynamicTest category code under the key
 * "category", so the target screen receives the dynamic-test category. The owning fragment
 * provides the activity used to launch it. Each call is tagged with a behavior-trace event id.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

class DefaultDynamicCurveChartTestFragment$SelectTemplateAction implements ExecuteConsumer<PopMenuItem> {
	final DefaultDynamicCurveChartTestFragment owner;

	DefaultDynamicCurveChartTestFragment$SelectTemplateAction(final DefaultDynamicCurveChartTestFragment owner) {
		this.owner = owner;
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectParameterTemplate")
	public void accept(PopMenuItem popMenuItem) throws Exception {
		// The owner's current activity is the launch context, so the owner must be attached when
		// the menu item fires.
		RouterWrapper.newBuilder(this.owner.getActivity())
				.setRouterName("detection$parameter_template").setParams(
						RouterWrapper.ParameterBuilder.create()
								.addParam("category", ParameterTemplateCategory.DynamicTest.getCategory()).build())
				.build().start();
	}
}
