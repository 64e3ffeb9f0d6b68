package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.NoScrollViewPager;

/**
 * Pager of the knowledge tabs: a page is added when its tab is chosen (see
 * DefaultLazyFragmentPagerAdapter.addLazyItem), and swiping is off unless setScroll(true).
 */
public class LazyViewPager extends NoScrollViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
