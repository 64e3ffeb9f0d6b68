/*
 * Shows the coupon exchange management screen: a top bar with a back button over a three-tab
 * indicator and view pager, each tab holding a coupon list for the "exchange" type. The tab titles
 * are added in the order in which IndicatorAdapter maps positions to state codes, so the first tab
 * loads state "1", the second "0" and the third "2".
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

public class CouponExchangeManagerActivity extends AppBaseActivity {
    private static final String TAG = "CouponExchangeManagerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_coupon_pay_manager);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                CouponExchangeManagerActivity.this.finish();
            }
        });
        initStateBar(R.color.title_bar_color);
        initIndicator();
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

    private void initIndicator() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        Indicator indicator = (Indicator) findViewById(R.id.fixedindicatorview);
        int txtIconSelectColor = getResources().getColor(R.color.news_item_select);
        int txtIconUnSelectColor = getResources().getColor(R.color.news_item_unselect);
        // Selected and unselected tab text differ only in colour; both sizes are 14, so the text
        // does not grow when a tab is selected.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(txtIconSelectColor, txtIconUnSelectColor)
                .setSize(14f, 14f));
        indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.news_scroll_bar), 6));
        // With three pages, a limit of 3 keeps every page within range of whichever page is
        // selected, so once a tab's fragment is created it is not dropped when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<IndicatorItem> arrayList = new ArrayList<>();

        // Reordering or adding titles changes which state each tab requests, because
        // IndicatorAdapter assigns states by position; a fourth tab would get no state.
        arrayList.add(new IndicatorItem("可兑换"));
        arrayList.add(new IndicatorItem("未开始"));
        arrayList.add(new IndicatorItem("兑换完"));
        indicatorViewPager.setAdapter(new IndicatorAdapter(this, getSupportFragmentManager(), arrayList, "exchange"));
    }
}
