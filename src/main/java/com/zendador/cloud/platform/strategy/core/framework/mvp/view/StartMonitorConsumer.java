/*
 * Reacts to an RxJava signal by showing progress on the fragment and starting its presenter, with
 * the call routed through an aspect's around advice. A StaticPart for accept is built once when
 * the class loads. Each accept call builds a JoinPoint from it and passes the aspect a closure
 * holding this, the value and the join point. The aspect then runs acceptBody through that
 * closure.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StartMonitorConsumer implements Consumer<Void> {

    private static JoinPoint.StaticPart acceptPart = null;

    final DefaultParameterCurveChartTestFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", StartMonitorConsumer.class);
        acceptPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "accept",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.StartMonitorConsumer",
                        "java.lang.Void", "aVoid", "java.lang.Exception", "void"), 132);
    }

    StartMonitorConsumer(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The progress indicator is shown before the presenter's start is called. The Void argument
     * and the join point go unused.
     */
    static final void acceptBody(StartMonitorConsumer consumer, Void aVoid, JoinPoint joinPoint) {
        consumer.fragment.getUiHelper().showProgress();
        consumer.fragment.getPresenter().start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.startMonitor")
    @Override
    public void accept(Void aVoid) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(acceptPart, this, this, aVoid);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = {this, aVoid, joinPoint};
            aspect.aroundJoinPoint(new StartMonitorConsumer$StartMonitorConsumerClosure(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the original throwable unchanged, which accept needs because
        // the advice call can throw any Throwable.
        throw (T) thrown;
    }
}
