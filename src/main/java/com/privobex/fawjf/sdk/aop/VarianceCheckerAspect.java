/*
 * Overrides three platform methods with fixed results, without running them. The menu controller's
 * addVarianceManagement does nothing, UserInfoEntityImpl.isChecker always yields 0, and the
 * upgrade controller's isLogin always yields true. Each around advice never calls proceed, so none
 * of the original bodies run and their arguments are ignored.
 */
package com.privobex.fawjf.sdk.aop;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class VarianceCheckerAspect extends BaseAspect {

    public static VarianceCheckerAspect ajc$perSingletonInstance = null;

    /**
     * Execution pointcut prefixes; each pointcut below appends a method name to one of them.
     */
    protected final static String USER_INFO_ENTITY = "execution( * com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl";
    protected final static String DETECTION_PAGE_MENU_CONTROLLER = "execution( * com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl";
    protected final static String UPGRADE_CONTROLLER = "execution( * com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpgradeControllerImpl";

    // Skips adding the variance management menu
    @Around("addVarianceManagement()")
    public void addVarianceManagement(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // Returning without proceed means this call adds nothing to the menu.
        return;
    }

    @Pointcut(DETECTION_PAGE_MENU_CONTROLLER + ".addVarianceManagement(..))")
    public void addVarianceManagement() {
    }

    @Around("isChecker()")
    public int isChecker(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // Constant 0 whatever the user entity holds.
        return 0;
    }

    @Pointcut(USER_INFO_ENTITY + ".isChecker())")
    public void isChecker() {
    }

    @Around("isLogin()")
    public boolean isLogin(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // Always true, so code that asks the upgrade controller isLogin() sees a logged-in state.
        return true;
    }
    @Pointcut(UPGRADE_CONTROLLER + ".isLogin())")
    public void isLogin() {
    }



    /**
     * Holds the exception from postClinit(), if any, for aspectOf() to report.
     */
    private static Throwable initFailureCause = null;
    static {
        try {
            postClinit();
        } catch (Throwable ex) {
            // keep the cause; aspectOf() reports it in a NoAspectBoundException
            initFailureCause = ex;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new VarianceCheckerAspect();
    }

    public static VarianceCheckerAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.VarianceCheckerAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
