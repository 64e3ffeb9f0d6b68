/*
 * Menu action for the dynamic-test chart. When its pop-up item is chosen, it posts a
 * create-template event carrying only the DynamicTest parameter template category. The chosen menu
 * item itself is never read. The accept call carries a behavior-trace event id.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

class DefaultDynamicCurveChartTestFragment$CreateTemplateAction implements ExecuteConsumer<PopMenuItem> {
	final DefaultDynamicCurveChartTestFragment owner;

	DefaultDynamicCurveChartTestFragment$CreateTemplateAction(final DefaultDynamicCurveChartTestFragment owner) {
		this.owner = owner;
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.createParameterTemplate")
	public void accept(PopMenuItem popMenuItem) throws Exception {
		// The category array has a single element, so receivers of this event see only
		// DynamicTest.
		TestTemplateParameterEvent.createTemplate().post(new ParameterTemplateCategory[]{ParameterTemplateCategory.DynamicTest});
	}
}
