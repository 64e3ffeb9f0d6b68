/*
 * Handles a pop-up menu item by posting a create-template event for the ParameterTest category,
 * with the call routed through an aspect's around advice. One StaticPart describing accept is
 * built when the class loads. Each accept call turns it into a JoinPoint, packs this, the item and
 * the join point into a closure, and passes that closure to the aspect. The aspect's advice
 * decides when the closure calls acceptBody.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateTemplateAction implements ExecuteConsumer<PopMenuItem> {

    /**
     * Shared by every instance; it is set once by the static initializer and read by each accept
     * call.
     */
    private static JoinPoint.StaticPart acceptPart = null;

    final DefaultParameterCurveChartTestFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", CreateTemplateAction.class);
        acceptPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "accept",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.CreateTemplateAction",
                        "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem",
                        "java.lang.Exception", "void"), 101);
    }

    CreateTemplateAction(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignores all three arguments, because the posted event carries only the category.
     */
    static final void acceptBody(CreateTemplateAction action, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        TestTemplateParameterEvent
                .createTemplate()
                .post(ParameterTemplateCategory.ParameterTest);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.createParameterTemplate")
    @Override
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(acceptPart, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = {this, popMenuItem, joinPoint};
            // Any exception from the advice or from the body reaches the catch below and is
            // rethrown as it is.
            aspect.aroundJoinPoint(new CreateTemplateAction$CreateTemplateActionClosure(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable leaves the method unchanged. The
        // RuntimeException return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
