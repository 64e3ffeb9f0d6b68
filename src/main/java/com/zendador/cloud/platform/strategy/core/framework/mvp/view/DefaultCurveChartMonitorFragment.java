/*
 * Provides two curve-chart monitor fragments, one for the parameter test and one for the dynamic
 * test, on top of a shared abstract base. Each one binds its presenter through the annotation and
 * supplies its own pager adapter. When the indicator page changes, each one tells its controller,
 * looked up by name, to switch to the new page index. Their stop overrides only add a tracing
 * event id before calling the base stop.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Has no members of its own; it only groups the two nested fragment classes.
 */
public class DefaultCurveChartMonitorFragment {

    @RequiresPresenter(value = DefaultParameterTestCurveChartPresenterImpl.class)
    public static class ParameterTest extends AbstractCurveChartMonitorFragment<ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // Built with the child fragment manager, so the monitor pages are managed as children
            // of this fragment.
            return new DefaultParameterMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager viewPager) {
            // Calls the base setup first, then adds the page-change listener on top of it.
            super.initIndicatorViewPager(viewPager);

            // The page index currentItem becomes the controller's tag, and preItem is not used.
            // The execute result goes to an empty consumer, so nothing is done with the returned
            // model here.
            viewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    ((RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController"))
                            .changeTag(currentItem)
                            .execute((ExecuteConsumer<ParameterTestDataModel>) viewModel -> {
                            });
                }
            });
        }

        /**
         * Exists only to attach the parameter-test tracing event id to the stop action.
         */
        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.stopMonitor")
        protected void stop() {
            super.stop();
        }
    }

    @RequiresPresenter(value = DefaultDynamicTestCurveChartPresenterImpl.class)
    public static class DynamicTest extends AbstractCurveChartMonitorFragment<DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // Uses the dynamic-test adapter, which also supplies the notification state checked
            // below.
            return new DefaultDynamicMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager viewPager) {
            super.initIndicatorViewPager(viewPager);

            // Same page-to-tag switch as the parameter test, but sent to the controller registered
            // as dynamicTestController.
            viewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                            .changeTag(currentItem)
                            .execute((ExecuteConsumer<DynamicTestDataModel>) viewModel -> {
                            });
                }
            });
        }

        /**
         * True while the dynamic test shows a notification (its monitor setting page asks the
         * technician); the monitor activity then holds back finish().
         */
        public boolean isShowNotification() {
            // The instanceof check returns false when the adapter is null or of another type, so
            // the cast never fails.
            return getPagerAdapter() instanceof DefaultDynamicMonitorPagerAdapter
                    && ((DefaultDynamicMonitorPagerAdapter) getPagerAdapter()).isShowNotification();
        }

        /**
         * Exists only to attach the dynamic-test tracing event id to the stop action.
         */
        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.stopMonitor")
        protected void stop() {
            super.stop();
        }
    }

}
