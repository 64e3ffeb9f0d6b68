/*
 * Adds analytics to methods marked with UmengBehaviorTrace. The around advice runs the method
 * first. Only if it returns normally does the advice send the annotation's event id through
 * UmengBehaviorCollector, using the application context. A static block creates the single aspect
 * instance, and aspectOf hands it out.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.aspect;

import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * Around advice for methods annotated with UmengBehaviorTrace: the method runs, then its event id is
 * sent through UmengBehaviorCollector.
 */
@Aspect
public class UmengBehaviorAspect {

    public static UmengBehaviorAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new UmengBehaviorAspect();
        } catch (Throwable t) {
            // The failure is kept so aspectOf can pass it as the cause of NoAspectBoundException.
            initFailureCause = t;
        }
    }

    public static UmengBehaviorAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace * *(..))")
    public void methodAnnotated() {}

    @Around("methodAnnotated()")
    public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // If the method throws, the exception propagates and no event is sent; a normal return
        // value is passed back unchanged.
        Object result = joinPoint.proceed();
        if (joinPoint.getSignature() instanceof MethodSignature) {
            Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
            UmengBehaviorTrace trace = method == null ? null : method.getAnnotation(UmengBehaviorTrace.class);
            if (trace != null) {
                // Only the event id is sent, without parameters; exec drops the annotation's
                // default empty eventId.
                UmengBehaviorCollector.create(null).setEventId(trace.eventId()).exec();
            }
        }
        return result;
    }
}
