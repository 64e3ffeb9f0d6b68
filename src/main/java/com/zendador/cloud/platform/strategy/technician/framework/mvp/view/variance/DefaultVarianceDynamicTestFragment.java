/*
 * Variance dynamic test screen that replaces the parent's pager setup with a variance pager
 * adapter and turns off sliding between pages. Each indicator page change reports the new page
 * index to the dynamic test controller.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDynamicTestPagerAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultVarianceDynamicTestFragment extends DefaultDynamicTestFragment {


    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        setCanSlide(false);
        // Passes an offscreen limit of 2 to the indicator pager.
        indicatorViewPager.setPageOffscreenLimit(2);

        // Assigns the inherited pagerAdapter field before attaching it, so parent code using that
        // field sees the variance adapter.
        pagerAdapter = new DefaultVarianceDynamicTestPagerAdapter(gainActivity(),getChildFragmentManager());
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            // The controller is fetched by the key "dynamicTestController" and cast to
            // RmiDynamicTestController. changeTag receives the current page index, and execute
            // runs the change.
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                        .changeTag(currentItem)
                        .execute(new ExecuteConsumer<DynamicTestDataModel>() {
                            // The returned data model is ignored; the call is made only for its
                            // effect on the controller.
                            @Override
                            public void accept(DynamicTestDataModel value) {}
                        });
            }
        });
    }

}
