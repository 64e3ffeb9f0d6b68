/*
 * Gives a two-page pager, a table page and a chart page, for parameter monitoring. Tab titles come
 * from a string-array resource, and a built-in label fills in when the array is short.
 * getFragmentForPage sends positions 0 and 1 to the two provider methods. Each provider builds a
 * join point from a static part prepared at class load, passes it to UmengBehaviorAspect, and gets
 * back a fragment that is created once and then reused. Any other position, or a null provider
 * result, gives a plain empty Fragment.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultParameterMonitorPagerAdapter extends BaseIndicatorFragmentPagerAdapter {

    /**
     * Page positions. COUNT sizes tabNames and must match the cases handled in getTabNameForPage
     * and getFragmentForPage.
     */
    public static final int INDEX_TABLE = 0;
    public static final int INDEX_CHART = 1;
    public static final int COUNT = 2;

    private String[] tabNames = new String[COUNT];

    /**
     * Filled on first request by the provider bodies and reused after that. They are protected, so
     * a subclass that sets them first keeps its own instances.
     */
    protected DefaultParameterMonitorTableFragment monitorTableFragment;
    protected DefaultParameterMonitorChartFragment monitorChartFragment;

    public DefaultParameterMonitorPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);

        String[] tabs = context.getResources().getStringArray(R.array.parameter_monitor_tab);
        // Each index is copied in its own try, so a short array only affects the missing entry.
        // With a one-element array, tabs[1] throws ArrayIndexOutOfBoundsException: the table tab
        // keeps the resource text and the chart tab gets the fallback label.
        try {
            tabNames[INDEX_TABLE] = tabs[INDEX_TABLE];
        } catch (Exception exception) {
            tabNames[INDEX_TABLE] = "参数模式";
        }try {
            tabNames[INDEX_CHART] = tabs[INDEX_CHART];
        } catch (Exception exception) {
            tabNames[INDEX_CHART] = "图表模式";
        }

    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {
        // Positions other than 0 and 1 fall through to a null title.
        switch (position) {
            case INDEX_TABLE: return tabNames[INDEX_TABLE];
            case INDEX_CHART: return tabNames[INDEX_CHART];
        }

        return null;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;

        // An unknown position gets an empty Fragment rather than null.
        switch (position) {
            case INDEX_TABLE: fragment =onProvideMonitorTableFragment(); break;
            case INDEX_CHART: fragment =onProvideMonitorChartFragment(); break;
            default: fragment = new Fragment(); break;
        }

        // Whatever a provider returned, the pager never receives null.
        if(fragment == null) {
            fragment = new Fragment();
        }

        return fragment;
    }

    /**
     * Static descriptions of the two provider methods. The static block below builds them once at
     * class load, so they exist before any instance calls a provider.
     */
    private static JoinPoint.StaticPart tableFragmentPoint;
    private static JoinPoint.StaticPart chartFragmentPoint;

    static {
        initJoinPoints();
    }

    // Static join point descriptions for the woven Umeng behavior tracing
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultParameterMonitorPagerAdapter.java",
                DefaultParameterMonitorPagerAdapter.class);
        tableFragmentPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onProvideMonitorTableFragment",
                "com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter", "", "", "",
                "androidx.fragment.app.Fragment"), 122);
        chartFragmentPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onProvideMonitorChartFragment",
                "com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter", "", "", "",
                "androidx.fragment.app.Fragment"), 130);
    }

    @UmengBehaviorTrace(
        eventId = "detection.diagnosis.parameter_test.action.selectTableTab")
    protected Fragment onProvideMonitorTableFragment() {
        try {
            // A new join point, with this adapter as both this and target, is made on every call.
            // It is then packed with the adapter into the closure arguments.
            JoinPoint linkClosureJoinPoint = Factory.makeJP(
                    tableFragmentPoint,
                    this, this);
            UmengBehaviorAspect aspectOf = UmengBehaviorAspect.aspectOf();
            Object[] objArr = new Object[2];
            objArr[0] = this;
            objArr[1] = linkClosureJoinPoint;
            // Routed through the aspect, which calls onProvideMonitorTableFragment_aroundBody0
            return (Fragment) aspectOf.aroundJoinPoint(
                    new DefaultParameterMonitorPagerAdapter$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Passes on whatever the aspect or provider body threw, checked or not, without
            // wrapping it.
            throw rethrow(th);
        }
    }

    final static Fragment onProvideMonitorTableFragment_aroundBody0(DefaultParameterMonitorPagerAdapter target, JoinPoint joinPoint) {

        // The first call builds the table fragment through newInstance. Every later call returns
        // that same object.
        if(target.monitorTableFragment == null) {
            target.monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
        }

        return target.monitorTableFragment;
    }

    @UmengBehaviorTrace(
        eventId = "detection.diagnosis.parameter_test.action.selectChartTab")
    protected Fragment onProvideMonitorChartFragment() {
        try {
            JoinPoint linkClosureJoinPoint = Factory.makeJP(
                    chartFragmentPoint,
                    this, this);
            UmengBehaviorAspect aspectOf = UmengBehaviorAspect.aspectOf();
            Object[] objArr = new Object[2];
            objArr[0] = this;
            objArr[1] = linkClosureJoinPoint;
            // Routed through the aspect, which calls onProvideMonitorChartFragment_aroundBody2
            return (Fragment) aspectOf.aroundJoinPoint(
                    new DefaultParameterMonitorPagerAdapter$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    final static Fragment onProvideMonitorChartFragment_aroundBody2(DefaultParameterMonitorPagerAdapter target, JoinPoint joinPoint) {

        // Same create-once pattern for the chart fragment, stored on the adapter passed in as
        // target.
        if(target.monitorChartFragment == null) {
            target.monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
        }

        return target.monitorChartFragment;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without a throws clause. The
        // RuntimeException return type is never produced, but it lets callers write throw
        // rethrow(th) as their last statement with no return after it.
        throw (T) thrown;
    }
}
