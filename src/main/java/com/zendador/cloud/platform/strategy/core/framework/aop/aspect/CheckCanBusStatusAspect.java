/*
 * Gates every method annotated with CheckCanBusStatus on the CAN bus controller's state. The
 * around advice runs the method only when the controller's model reports the channel open.
 * Otherwise it shows a tip on the current activity instead. One instance is built in the static
 * initializer, handed out by aspectOf and reported by hasAspect.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import android.app.Activity;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckCanBusStatusAspect {

    /**
     * Set once by the static initializer and stays null if construction threw; aspectOf and
     * hasAspect both test it.
     */
    public static CheckCanBusStatusAspect ajc$perSingletonInstance = null;
    /** Throwable that caused initialization to fail */
    private static Throwable initFailureCause;

    private static void initSingleton() {
        ajc$perSingletonInstance = new CheckCanBusStatusAspect();
    }

    static {
        try {
            initSingleton();
        } catch (Throwable t) {
            // The throwable is kept, not rethrown, so class loading still succeeds; aspectOf later
            // reports it as the cause of NoAspectBoundException.
            initFailureCause = t;
        }
    }

    public static CheckCanBusStatusAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckCanBusStatusAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.framework.aop.annotation.CheckCanBusStatus * *(..))")
    public void methodAnnotated() {}

    @Around("methodAnnotated()")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // The controller is looked up by its registered name on every call, so the check always
        // sees the current open state.
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        if (controller.$model().isOpened()) {
            joinPoint.proceed();
        } else {
            // When the channel is closed the annotated method body is skipped entirely; the user
            // only sees the tip on whatever activity is on top.
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper uiHelper = new UiHelper(activity);
            uiHelper.showTips(R.string.detection_can_data_tips_without_open_can_channel);
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

}
