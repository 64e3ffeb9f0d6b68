/*
 * Sets up the car box connect screen: a fixed tab indicator above a sliding view pager. The
 * constructor styles the indicator with an accent colour bar and tab text that is larger and
 * accent-coloured when selected. The nested PagerAdapter supplies tab names and pages from a list
 * of MenuInfo entries set by the caller. This class does not attach the adapter to the pager or
 * indicator.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class DefaultCarBoxConnectFragment$ViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_connect;

    public final FixedIndicatorView fixedIndicatorView;
    public final SlideViewPager slideViewPager;

    public DefaultCarBoxConnectFragment$ViewHolder(View $view) {
        super($view);
        fixedIndicatorView = $view.findViewById(R.id.fixed_indicator_view);
        slideViewPager = $view.findViewById(R.id.slide_view_pager);

        init();
    }

    private void init() {
        ColorBar colorBar = new ColorBar($context(), $context().getResources().getColor(R.color.theme_color_accent), 5);
        fixedIndicatorView.setScrollBar(colorBar);
        // Selected tab text uses size 15.6 in the accent colour, unselected tab text size 13 in
        // white.
        float selectSize = 15.6f;
        float unSelectSize = 13f;

        int selectColor = $context().getResources().getColor(R.color.theme_color_accent);
        int unSelectColor = $context().getResources().getColor(R.color.theme_color_white);
        OnTransitionTextListener fixedIndicatorListener = new OnTransitionTextListener()
                .setSize(selectSize, unSelectSize)
                .setColor(selectColor, unSelectColor);

        fixedIndicatorView.setOnTransitionListener(fixedIndicatorListener);
    }
    /**
     * Every page callback reads mMenuInfos on each call, so setMenuInfos only swaps the reference;
     * a null list acts as an empty one, with getCount returning 0.
     */
    public static class PagerAdapter extends BaseIndicatorFragmentPagerAdapter {
        private List<MenuInfo<Fragment>> mMenuInfos;
        public PagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }
        public List<MenuInfo<Fragment>> getMenuInfos() {
            return mMenuInfos;
        }
        public void setMenuInfos(List<MenuInfo<Fragment>> menuInfos) {
            mMenuInfos = menuInfos;
        }
        @Override
        public String getTabNameForPage(int position) {
            // Position must be within 0..size-1 or get throws; each tab title is the string
            // resource named by the entry's name id, and null is returned when no list is set.
            if (mMenuInfos != null) {
                int resourceId = mMenuInfos.get(position).getNameResId();
                return getContext().getResources().getString(resourceId);
            }
            return null;
        }
        @Override
        public int getCount() {
            return mMenuInfos != null ? mMenuInfos.size() : 0;
        }
        @Override
        public Fragment getFragmentForPage(int position) {
            if (mMenuInfos != null) {
                Fragment targetFragment = mMenuInfos.get(position).getData();
                // Falls back to a new empty Fragment when the entry carries no fragment, so a page
                // always exists; an entry with null data yields a blank page at that position.
                return targetFragment == null ? new Fragment() : targetFragment;
            }
            return new Fragment();
        }
    }

}
