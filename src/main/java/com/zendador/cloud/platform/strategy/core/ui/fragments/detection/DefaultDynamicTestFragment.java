/*
 * Tab container for the dynamic test pages. It hides its title bar, turns off swiping and installs
 * the pager adapter. Every page change is reported to the "dynamicTestController" controller
 * through changeTag. While the fragment is resumed, a CurveChartTestEvent changeTab post can
 * switch the visible tab.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultDynamicTestFragment extends BaseTabBarFragment {
    /**
     * Set when the indicator pager is initialised and used afterwards to bound tab indexes that
     * arrive through the changeTab event.
     */
    protected DefaultDynamicTestPagerAdapter pagerAdapter;


    public static DefaultDynamicTestFragment newInstance() {
        return new DefaultDynamicTestFragment();
    }


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        // Swiping is disabled, so pages change only through the indicator or the changeTab event.
        setCanSlide(false);

        indicatorViewPager.setPageOffscreenLimit(2);
        indicatorViewPager.setAdapter(pagerAdapter = new DefaultDynamicTestPagerAdapter(gainActivity(), getChildFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // The returned model is ignored; only the change of tag on the controller matters
                // here.
                controller.changeTag(currentItem).execute((ExecuteConsumer<DynamicTestDataModel>) model -> {
                });
            }
        });
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so only a visible container switches tabs. A
        // null index or one at or past the page count is dropped; with 3 pages, index 3 is
        // ignored.
        CurveChartTestEvent.changeTab().register(this, index -> {
            if (pagerAdapter != null && index != null && index < pagerAdapter.getCount()) {
                mIndicatorViewPager.setCurrentItem(index, false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        CurveChartTestEvent.changeTab().unregister(this);
    }
}
