/*
 * Handles a pop-up menu item by opening the parameter template route for the ParameterTest
 * category, with the call routed through an aspect's around advice. Loading the class builds one
 * StaticPart for accept. Each accept call turns it into a JoinPoint, packs this, the item and the
 * join point into a closure, and passes that closure to the aspect. The navigation in acceptBody
 * therefore happens only when that advice runs the closure.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectTemplateAction implements ExecuteConsumer<PopMenuItem> {

    private static JoinPoint.StaticPart acceptPart = null;

    /**
     * The fragment whose activity acceptBody starts the route from.
     */
    final DefaultParameterCurveChartTestFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", SelectTemplateAction.class);
        acceptPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "accept",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.SelectTemplateAction",
                        "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem",
                        "java.lang.Exception", "void"), 79);
    }

    SelectTemplateAction(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the action's fragment is read; popMenuItem and joinPoint go unused. The builder chain
     * names the route and adds one parameter, category, taken from ParameterTest.getCategory(). It
     * then builds the request and starts it.
     */
    static final void acceptBody(SelectTemplateAction action, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        RouterWrapper
                .newBuilder(action.fragment.getActivity())
                .setRouterName("detection$parameter_template")
                .setParams(
                        RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("category", ParameterTemplateCategory.ParameterTest.getCategory())
                                .build()
                )
                .build()
                .start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectParameterTemplate")
    @Override
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            // this serves as both the this and the target of the join point, and popMenuItem is
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(acceptPart, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = {this, popMenuItem, joinPoint};
            aspect.aroundJoinPoint(new SelectTemplateAction$SelectTemplateActionClosure(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception or an Error escape unchanged. The declared
        // RuntimeException result exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
