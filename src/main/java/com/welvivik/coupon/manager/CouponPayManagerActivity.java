/*
 * Sets up a coupon-issuing management screen. On creation it inflates the layout, builds a
 * three-tab indicator linked to a ViewPager, titles the top bar and makes the bar's left button
 * close the screen. initIndicator styles the tabs with selected and unselected text colors and a
 * sliding color bar. It then hands an IndicatorAdapter, built from the three tab labels and the
 * mode string "pay", to an IndicatorViewPager that joins the indicator and the pager. The
 * base-class hooks initVariables, initViews and loadData are empty, so all setup happens in
 * onCreate.
 */
package com.welvivik.coupon.manager;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.TopBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.coupon.adapter.indicator.IndicatorAdapter;
import com.welvivik.coupon.adapter.indicator.IndicatorItem;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

import java.util.ArrayList;
import java.util.List;

public class CouponPayManagerActivity extends AppBaseActivity {

    private static final String TAG=CouponPayManagerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_coupon_pay_manager);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Runs right after the content view is set, because initIndicator finds the pager and
        // indicator by view id.
        initIndicator();

        TopBar topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setTitle("发券管理");
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * The order of the tab items fixes the tab positions: the first label is position 0, the last
     * is position 2.
     */
    private void initIndicator() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        Indicator indicator = (Indicator) findViewById(R.id.fixedindicatorview);
        int select = getResources().getColor(R.color.news_item_select);
        int unSelect = getResources().getColor(R.color.news_item_unselect);
        // Both text sizes are 14, so only the text color changes as a tab moves between the
        // selected and unselected states.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(select,
                unSelect).setSize(14, 14));
        ColorBar colorBar = new ColorBar(getApplicationContext(), getResources().getColor(
                R.color.news_scroll_bar), 6);
        indicator.setScrollBar(colorBar);
        // With three tabs, a limit of three offscreen pages keeps every page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<IndicatorItem> pathway_types = new ArrayList<>();
        pathway_types.add(new IndicatorItem("进行中"));
        pathway_types.add(new IndicatorItem("未开始"));
        pathway_types.add(new IndicatorItem("已结束"));
        // The adapter receives the fragment manager and the literal "pay", the same mode value
        // ExchangeHistoryActivity checks in its grantType.
        IndicatorAdapter adapter = new IndicatorAdapter(this, getSupportFragmentManager(),
                pathway_types, "pay");
        indicatorViewPager.setAdapter(adapter);
    }

}
