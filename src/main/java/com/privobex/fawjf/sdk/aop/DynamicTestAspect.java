/*
 * Keeps the user on the dynamic test monitor screen while one particular dynamic test has a
 * parameter whose value is "0". After onCreate, a DefaultDynamicTestActivity is registered with
 * DynamicTestContentHelper, and it is unregistered after onDestroy. When DynamicTestPanel shows
 * test info, isTarget records whether its sid is 21; before the panel shows a test status,
 * hasBlockBackPressed is recomputed from the panel's current parameters. The around advice on
 * finish then stops a DefaultDynamicTestMonitorActivity from closing and shows a tip while that
 * flag is set. Both flags live on the one shared aspect instance, so they reflect the most recent
 * panel calls.
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.privobex.fawjf.ids.helper.DynamicTestContentHelper;
import com.privobex.fawjf.sdk.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DynamicTestAspect extends BaseAspect {
    protected static final String DIAGNOSIS_ACTIVITY = "execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis";
    protected static final String DYNAMIC_TEST_PANEL = "execution( * com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel";
    /**
     * Created once by the static initializer below; aspectOf returns this shared object.
     */
    public static DynamicTestAspect instance = null;

    public DynamicTestAspect() {
    }

    private static void initInstance() {
        instance = new DynamicTestAspect();
    }
    /**
     * Holds the error thrown while creating the instance, so aspectOf can report why no aspect is
     * bound.
     */
    private static Throwable initFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static DynamicTestAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.DynamicTestAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }


    /**
     * Written by getTestInfo and read by getTestResult; it decides whether the parameter scan runs
     * at all.
     */
    private boolean isTarget = false;
    /**
     * Written by getTestResult and read by backPressedHandle; it starts false, so finish is
     * allowed until a status has been checked.
     */
    private boolean hasBlockBackPressed = false;

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity.onCreate(..))")
    public void onCreate() {
    }

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity.onDestroy())")
    public void onDestroy() {
    }

    /**
     * Matches finish(), so every call to finish on these activities is intercepted, not only those
     * caused by the back key.
     */
    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.AbstractCurveChartMonitorActivity.finish())")
    public void onBackPressed() {
    }

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel.onShowDynamicInfo(..))")
    public void onShowDynamicInfo() {
    }

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel.onShowTestStatus(..))")
    public void onShowTestStatus() {
    }

    /**
     * After-returning advice, so the activity is registered only when onCreate completes without
     * throwing.
     */
    @AfterReturning("onCreate()")
    public void onCreate(JoinPoint joinPoint) throws Throwable {
        Object object = joinPoint.getThis();
        if (object instanceof DefaultDynamicTestActivity) {
            DynamicTestContentHelper.getInstance().register((DefaultDynamicTestActivity) object);
        }
    }

    @AfterReturning("onDestroy()")
    public void onDestroyHandle(JoinPoint proceedingJoinPoint) throws Throwable {
        DynamicTestContentHelper.getInstance().unregister();
    }

    @AfterReturning(value = "onShowDynamicInfo() && args(entity)", argNames = "entity")
    public void getTestInfo(DynamicInfoEntity entity) {
        // Recomputed on every shown info, so switching to a test with a different sid turns the
        // check off.
        isTarget = entity.sid == 21;
    }

    /**
     * Runs before the panel handles the status, so the flag is current by the time the user can
     * try to leave.
     */
    @Before(value = "onShowTestStatus() && args(isSuccessful, status)", argNames = "isSuccessful, status")
    public void getTestResult(JoinPoint join, boolean isSuccessful, String status) {
        if (isTarget) {
            Object object = join.getThis();
            if (object instanceof DynamicTestPanel) {
                DynamicTestPanel panel = (DynamicTestPanel) object;
                try {
                    DynamicInfoEntity mDynamicInfoEntity = panel.getDynamicInfo();
                    for (DynamicParameterInfoEntity parameter : mDynamicInfoEntity.dynamicParameterInfos) {
                        // Null parameters are skipped, and comparing from the literal also
                        // tolerates a null value. Example: values "1", "0" set the flag at the
                        // second parameter.
                        if (parameter != null && "0".equals(parameter.value)) {
                            hasBlockBackPressed = true;
                            // Returning here skips the reset at the end of the method.
                            return;
                        }
                    }
                } catch (ItemStyleVerifyTools.VerifyException ine) {
                    // A verify failure is printed and the flag then falls through to false.
                    ine.printStackTrace();
                }
            }
        }
        // Reached when the test is not the target, the caller is not a panel, no parameter is "0",
        // or reading the info failed.
        hasBlockBackPressed = false;
    }

    @Around("onBackPressed()")
    public void backPressedHandle(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        Object object = proceedingJoinPoint.getThis();
        if (object instanceof DefaultDynamicTestMonitorActivity) {
            if (hasBlockBackPressed) {
                ((DefaultDynamicTestMonitorActivity) object).getUiHelper().showTips(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder);
                // Returning without proceed means finish never runs, so the activity stays open
                // and only the tip is shown.
                return;
            }
        }
        // Other activities, and the monitor activity when the flag is clear, finish normally.
        proceedingJoinPoint.proceed();
    }
}
