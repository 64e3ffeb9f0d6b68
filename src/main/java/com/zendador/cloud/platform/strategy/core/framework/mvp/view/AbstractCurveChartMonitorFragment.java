/*
 * Base fragment for a tabbed curve-chart monitoring screen. It sets a title bar whose navigation
 * text reads as stop monitoring, builds an indicator pager from an adapter the subclass supplies,
 * and calls startRecord on display only for technician clients. Between onResume and onPause it
 * listens for two CurveChartTestEvent events: change-tab moves the pager to a given index, and
 * prepare-return calls stop. stop shows progress and then asks the presenter to stop recording and
 * stop.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;

import io.reactivex.functions.Consumer;

public abstract class AbstractCurveChartMonitorFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>> extends BaseTabBarFragment<P, DM> implements IDefaultCurveChartTestFunction.View<DM> {
    /**
     * Kept so the change-tab handler can bounds-check indices; it is null until
     * initIndicatorViewPager runs.
     */
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle("");
        titleBar.setNavigationText(R.string.parameter_monitor_navigation_stop_monitor);
    }

    @Override
    protected boolean isUnregisterBus() {
        return false;
    }

    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        this.setCanSlide(false);
        indicatorViewPager.setPageOffscreenLimit(2);
        // The adapter is stored before it is handed to the pager, so getPagerAdapter and the
        // change-tab handler see the same instance.
        indicatorViewPager.setAdapter(this.pagerAdapter = onCreatePagerAdapter());
    }

    protected abstract IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter();

    protected IndicatorViewPager.IndicatorPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    protected void onDisplay() {
        // Other client types show the screen without calling startRecord.
        if(CommonUtils.getClientType() == ClientType.Technician) {
            getPresenter().startRecord();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 通过事件的方式切换 Tab,改变总线注册状态
        CurveChartTestEvent changeTabEvent = CurveChartTestEvent.changeTab();
        // Unregistering first keeps a repeated onResume from adding a second listener to the same
        // event.
        changeTabEvent.unregister(this);
        changeTabEvent.register(this, (Consumer<Integer>) index -> {
            // Events that arrive before the adapter exists, or that carry a null index, are
            // ignored.
            if (pagerAdapter == null || pagerAdapter.getIndicatorAdapter() == null || index == null) {
                return;
            }
            // Out-of-range indices are dropped. With 3 tabs, index 3 returns here and index 2
            // selects the last tab. Negative indices are not caught by this check.
            if (index >= pagerAdapter.getIndicatorAdapter().getCount()) {
                return;
            }
            mIndicatorViewPager.setCurrentItem(index, false);
        });

        CurveChartTestEvent prepareReturnEvent = CurveChartTestEvent.prepareReturn();
        prepareReturnEvent.unregister(this);
        // A prepare-return event runs stop, which shows progress before the presenter is stopped.
        prepareReturnEvent.register(this, (Consumer<Void>) unused -> stop());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both listeners exist only between onResume and onPause, so a paused fragment ignores tab
        // and return events.
        CurveChartTestEvent.changeTab().unregister(this);
        CurveChartTestEvent.prepareReturn().unregister(this);
    }

    @Override
    public void onPrepareReturn() {
        // Only posts the finish event; stopping happens through the prepare-return listener, not
        // here.
        CurveChartTestEvent.finish().post();
    }

    //#####################################################################################//

    /**
     * 停止监控
     */
    protected void stop() {
        getUiHelper().showProgress();
        stopRecord();
    }

    public void stopRecord() {
        // With a null presenter this is a no-op; otherwise stopRecord is called before stop.
        P mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.stopRecord();
            mPresenter.stop();
        }
    }
}
