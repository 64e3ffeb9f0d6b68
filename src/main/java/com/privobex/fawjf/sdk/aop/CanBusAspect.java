/*
 * Hooks the CAN-bus page adapter so that its first page uses YQCanDataFragment. Around advice on
 * getFragmentForPage fills the adapter's private canDataFragment field when it is still empty,
 * then lets the original method run. The static instance and aspectOf give woven code a single
 * aspect object to call.
 */
package com.privobex.fawjf.sdk.aop;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment;
import com.privobex.fawjf.sdk.framework.mvp.view.YQCanDataFragment;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CanBusAspect extends BaseAspect {

    public static CanBusAspect instance = null;
    private static Throwable initFailureCause;

    static {
        // A construction failure is kept here and reported as the cause when aspectOf is later
        // called.
        try {
            instance = new CanBusAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static CanBusAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.CanBusAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    @Pointcut(CORE + ".ui.adapters.DefaultCanBusPageAdapter.getFragmentForPage(..))")
    public void getFragmentForPage() {
    }

    @Around("getFragmentForPage()")
    public Fragment getFragmentForPage(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        // The first argument must be an int page index, and only page 0 is altered.
        int position = (int) args[0];
        if (position == 0) {
            // Inject the custom CAN data fragment before the adapter creates its default one
            Field field = joinPoint.getTarget().getClass().getDeclaredField("canDataFragment");
            field.setAccessible(true);
            // For an execution join point, getThis and getTarget are the same adapter object, so
            // the field is read and written on one instance. An existing fragment is left in place
            // and never replaced.
            DefaultCanDataFragment o = (DefaultCanDataFragment) field.get(joinPoint.getThis());
            if (o == null) {
                YQCanDataFragment fragment = new YQCanDataFragment();
                field.set(joinPoint.getTarget(), fragment);
            }
        }
        return (Fragment) joinPoint.proceed();
    }
}
