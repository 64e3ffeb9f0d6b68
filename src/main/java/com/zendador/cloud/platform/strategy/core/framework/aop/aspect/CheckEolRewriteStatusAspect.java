/*
 * Blocks methods annotated with CheckEolRewriteStatus while an EOL rewrite is under way. The
 * around advice lets the call proceed only when the rewrite controller's model says no rewrite is
 * running, and otherwise shows a tip on the current activity. One instance is created in the
 * static initializer and served through aspectOf, which throws NoAspectBoundException carrying the
 * saved cause if that creation failed.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import android.app.Activity;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckEolRewriteStatusAspect {

    /**
     * Null until the static initializer succeeds; aspectOf and hasAspect both key on it.
     */
    public static CheckEolRewriteStatusAspect ajc$perSingletonInstance = null;

    /** Throwable that caused initialization to fail */
    private static Throwable initFailureCause;

    private static void initSingleton() {
        ajc$perSingletonInstance = new CheckEolRewriteStatusAspect();
    }

    static {
        try {
            initSingleton();
        } catch (Throwable t) {
            // Swallowing the throwable keeps class loading going; the cause resurfaces only when
            // aspectOf is called.
            initFailureCause = t;
        }
    }

    public static CheckEolRewriteStatusAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckEolRewriteStatusAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.framework.aop.annotation.CheckEolRewriteStatus * *(..))")
    public void methodAnnotated() {}

    @Around("methodAnnotated()")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        RmiEolRewriteController eolRewriteController = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");
        // The test is the reverse of the CAN bus check: the method proceeds in the not-rewriting
        // case.
        if (!eolRewriteController.$model().isRewriting()) {
            joinPoint.proceed();
        } else {

            // During a rewrite the intercepted method does not run at all, and the user only sees
            // the tip on the activity currently on top of the stack.
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper uiHelper = new UiHelper(activity);
            uiHelper.showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
