/*
 * Supplies a tabbed indicator pager with one text tab per IndicatorItem. For each page position it
 * builds a new CouponListFragment whose arguments carry a state code chosen from that position,
 * plus the type string given to the constructor. The tab count comes from the item list, so the
 * list size and the state mapping in getFragmentForPage must stay in step.
 */
package com.welvivik.coupon.adapter.indicator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.welvivik.coupon.manager.CouponListFragment;
import com.welvivik.fax.station.R;

import java.util.List;

public class IndicatorAdapter extends IndicatorFragmentPagerAdapter {
    private static final String TAG = "IndicatorAdapter";
    private LayoutInflater inflate;
    private List<IndicatorItem> lists;
    private String type = "";

    public IndicatorAdapter(Context context, FragmentManager fragmentManager, List<IndicatorItem> lists, String type) {
        super(fragmentManager);
        this.lists = lists;
        // Inflating through the application context means the stored inflater holds no reference
        // to the context that was passed in.
        this.inflate = LayoutInflater.from(context.getApplicationContext());
        this.type = type;
    }

    @Override
    public int getCount() {
        return this.lists.size();
    }

    @Override
    public View getViewForTab(int i, View view, ViewGroup viewGroup) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (view == null) {
            // A recycled tab view is reused as it is, and only a null view is inflated; the root
            // of the inflated layout must be a RelativeLayout for the cast below.
            view = this.inflate.inflate(R.layout.yuyue_title_bar_middle, viewGroup, false);
        }
        IndicatorItem indicatorItem = getCategory(i);
        TextView textView = (TextView) ((RelativeLayout) view).findViewById(R.id.tv);
        textView.setText(indicatorItem.getTitle());
        return view;
    }

    private IndicatorItem getCategory(int i) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return this.lists.get(i);
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        Bundle bundle = new Bundle();
        // Positions map to state codes 0→"1", 1→"0" and 2→"2"; a position of 3 or more gets no
        // state key, only the type.
        if (i == 0) {
            bundle.putString("state", "1");
        } else if (i == 1) {
            bundle.putString("state", "0");
        } else if (i == 2) {
            bundle.putString("state", "2");
        }
        bundle.putString("type", this.type);
        CouponListFragment couponListFragment = new CouponListFragment();
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }
}
