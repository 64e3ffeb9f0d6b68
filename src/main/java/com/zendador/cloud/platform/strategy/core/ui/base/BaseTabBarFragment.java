/*
 * Builds a tab screen inside the title bar fragment's content. Once the fragment_base_tab_bar
 * content exists, it finds the fixed indicator and the sliding pager and runs onSetupDefaultView.
 * That method styles the indicator, joins it to the pager in one IndicatorViewPager, and hands
 * that object to the subclass through initIndicatorViewPager.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;

/**
 * <p>Title: BaseTabBarFragment</p>
 * <p>Description: FragmentTabBar类Fragment的基类
 */
public abstract class BaseTabBarFragment<P extends DefaultPresenter, DM extends DataModel>
        extends DefaultTitleBarFragment<P, DM> {

    protected FixedIndicatorView mFixedIndicatorView;
    protected SlideViewPager mSlideViewPager;
    protected IndicatorViewPager mIndicatorViewPager;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_tab_bar;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mFixedIndicatorView = (FixedIndicatorView) contentLayout.findViewById(R.id.fixed_indicator_view);
        mSlideViewPager = (SlideViewPager) contentLayout.findViewById(R.id.slide_view_pager);
        onSetupDefaultView();
    }

    /**
     * Override to change the styling. An override that skips this body must create
     * mIndicatorViewPager itself, since this body is what creates it and calls
     * initIndicatorViewPager.
     */
    protected void onSetupDefaultView() {

        ColorBar colorBar =
                new ColorBar(gainActivity(), getResources().getColor(R.color.theme_color_primary), 5);


        mFixedIndicatorView.setScrollBar(colorBar);

        // Selected tab text uses size 15.6 and the accent colour; unselected text uses size 13 and
        // white.
        float selectSize = 15.6f;
        float unSelectSize = 13;
        int selectColor = getResources().getColor(R.color.theme_color_accent);
        int unSelectColor = getResources().getColor(R.color.theme_color_white);
        OnTransitionTextListener transitionTextListener = new OnTransitionTextListener()
                .setSize(selectSize, unSelectSize).setColor(selectColor, unSelectColor);
        mFixedIndicatorView.setOnTransitionListener(transitionTextListener);

        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mSlideViewPager);

        // 初始化Indicator
        initIndicatorViewPager(mIndicatorViewPager);
    }

    /**
     * Called once the indicator and pager are linked; subclasses configure the pager here.
     */
    protected abstract void initIndicatorViewPager(IndicatorViewPager indicatorViewPager);

    /**
     * 设置是否能够滚动
     */
    protected void setCanSlide(boolean canSlide) {
        // Works only after onContentLayoutCreated, since mSlideViewPager is null before then.
        mSlideViewPager.setCanSlide(canSlide);
    }

}
