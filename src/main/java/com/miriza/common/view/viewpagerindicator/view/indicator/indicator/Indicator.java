package com.miriza.common.view.viewpagerindicator.view.indicator.indicator;

import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;

/**
 * A strip of tabs, one per page of an IndicatorFragmentPagerAdapter, that marks the current one.
 */
public interface Indicator {

    void setOnTransitionListener(OnTransitionTextListener listener);

    void setScrollBar(ColorBar scrollBar);

    /** Builds the tabs from the adapter's getViewForTab. */
    void setAdapter(IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }
}
