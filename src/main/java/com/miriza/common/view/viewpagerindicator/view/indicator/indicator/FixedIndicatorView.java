/*
 * A horizontal LinearLayout indicator: setAdapter replaces all tabs with one equal-width child per
 * adapter position and selects the first, and a tab click selects its position and reports the new
 * and previous index to the item listener. The selection is kept in current, which is -1 when
 * there are no tabs. Each change restyles every tab through the transition listener and redraws,
 * so the colour bar sits under the selected tab.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;

/**
 * Indicator whose tabs share its width equally; the scroll bar is drawn under the current tab.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private OnItemSelectedListener itemSelectedListener;
    private int current = -1;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = current;
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(position, pre);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally: four tabs on a 400 px strip get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab starts selected without a click, so the item listener is not called for
        // it.
        current = getChildCount() > 0 ? 0 : -1;
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item) {
        // Out-of-range positions are ignored and leave the selection as it was, which covers any
        // call made while there are no tabs.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        current = item;
        updateTabs();
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    private void updateTabs() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            transitionListener.onTransition(getChildAt(i), i == current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && current >= 0 && current < getChildCount()) {
            View tab = getChildAt(current);
            // The bar spans the selected tab from its left edge to its right edge and fills the
            // bottom scrollBar-height pixels: in a 48 px tall strip with a 4 px bar, it covers y
            // 44 to 48.
            scrollBar.draw(canvas, tab.getLeft(), getHeight() - scrollBar.getHeight(), tab.getRight(), getHeight());
        }
    }
}
