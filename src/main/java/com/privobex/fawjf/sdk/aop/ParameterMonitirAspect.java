/*
 * Adds behavior after two parameter-monitor fragment methods. After the chart fragment's
 * onDisplay, it calls setChartTipsClickListener() on the fragment obtained from the join point.
 * After the setting fragment's setupData, and only when SdkDataHelper reports VHG, it reads the
 * fragment's private dynamicTestPanel field and hides that panel's setting button. The singleton
 * instance is built in the static initializer in the same way as the other aspects here.
 */
package com.privobex.fawjf.sdk.aop;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.privobex.fawjf.ids.helper.SdkDataHelper;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ParameterMonitirAspect extends BaseAspect {

    /**
     * Single aspect instance, set during class initialization and returned by aspectOf().
     */
    public static ParameterMonitirAspect ajc$perSingletonInstance = null;

    protected final static String MONITOR_CHART = "execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment";
    protected final static String MONITOR_SETTING = "execution( * com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment";

    @After("onChartDisplay()")
    public void onChartDisplay(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // The target is cast straight to the chart fragment; as @After advice this also runs when
        // onDisplay throws.
        DefaultParameterMonitorChartFragment chartFragment = (DefaultParameterMonitorChartFragment) obtainTarget(joinPoint);
        chartFragment.setChartTipsClickListener();
    }

    // Hides the setting button of the dynamic test panel for VHG
    @After("onSettingDisplay()")
    public void onSettingDisplay(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // Non-VHG setups skip the reflection and keep the button.
        if (SdkDataHelper.get().isVhg()) {
            try {
                Field field = DefaultParameterMonitorSettingFragment.class.getDeclaredField("dynamicTestPanel");
                field.setAccessible(true);
                // Reads the field from the intercepted fragment itself; a target of another class
                // makes field.get throw, which the catch below handles.
                DynamicTestPanel dynamicTestPanel = (DynamicTestPanel) field.get(joinPoint.getThis());
                // A null panel throws NullPointerException here, which is caught below and leaves
                // the button visible.
                dynamicTestPanel.mViewHolder.settingButton.setVisibility(View.GONE);
            }catch (Exception e) {
                // Any reflection, cast or null failure is printed and swallowed so it does not
                // reach setupData's caller.
                e.printStackTrace();
            }
        }
    }

    @Pointcut(MONITOR_CHART + ".onDisplay())")
    public void onChartDisplay() {
    }

    @Pointcut(MONITOR_SETTING + ".setupData())")
    public void onSettingDisplay() {
    }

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
        ajc$perSingletonInstance = new ParameterMonitirAspect();
    }

    public static ParameterMonitirAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.ParameterMonitirAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
