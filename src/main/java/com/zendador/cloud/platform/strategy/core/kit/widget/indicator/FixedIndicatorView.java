/*
 * Lays out one tab per adapter position in a horizontal LinearLayout, each with weight 1 so the
 * width is split equally, and draws the scroll bar under the tab being scrolled over. buildTabs
 * rebuilds the children whenever an adapter is set or reports a change, offering old child views
 * back by index as convert views. currentItem, scrollPosition and scrollOffset hold the selection
 * and scroll state; setCurrentItem and onPageScrolled change them and updateTabs then pushes
 * selected state and transition percentages to every tab and asks for a redraw.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;

/**
 * Indicator whose tabs share its width equally; the scroll bar is drawn under the current tab and
 * slides with the pager.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ColorBar scrollBar;
    /**
     * -1 means no tab is selected; buildTabs moves it to 0 as soon as there are tabs.
     */
    private int currentItem = -1;
    private int scrollPosition = -1;
    /**
     * Fraction from 0 to 1 of the way from scrollPosition to the next tab, as given by
     * onPageScrolled.
     */
    private float scrollOffset;

    /**
     * Kept as one Runnable instance so the same object can later be removed from the adapter's
     * observer set; a fresh lambda would not match.
     */
    private final Runnable dataSetObserver = this::buildTabs;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Detaches from the previous adapter so its later changes no longer rebuild these tabs.
        if (this.adapter != null) {
            this.adapter.unRegistDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registDataSetObserver(dataSetObserver);
        }
        buildTabs();
    }

    private void buildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Children are collected before removeAllViews so the adapter can reuse them for the same
        // positions; positions past the old child count get null.
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < oldViews.length ? oldViews[i] : null, this);
            final int position = i;
            // Each listener captures its own position; pre is read before setCurrentItem changes
            // currentItem, so the item listener gets the tab selected before the click.
            tab.setOnClickListener(v -> {
                int pre = currentItem;
                setCurrentItem(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(v, position, pre);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, e.g. 4 tabs in 400 px are 100
            // px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection in range after the count changes: with 3 tabs and currentItem 5 it
        // drops to 0, and with no tabs it becomes -1.
        if (currentItem >= count || currentItem < 0) {
            currentItem = count > 0 ? 0 : -1;
        }
        // The bar restarts at rest under the selected tab.
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return onItemSelectedListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        // Applied at once so the new listener styles the existing tabs without waiting for a
        // scroll.
        updateTabs();
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Positions outside the current tabs, including any call before tabs exist, are ignored.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public View getItemView(int item) {
        return item < 0 || item >= getChildCount() ? null : getChildAt(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentItem is not changed here; only the bar and the tab percentages follow the drag.
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float percent = 0;
            // Only the tab at scrollPosition and the next one get a nonzero percent: position 2
            // with offset 0.3 gives tab 2 a percent of 0.7, tab 3 a percent of 0.3 and all others
            // 0.
            if (i == scrollPosition) {
                percent = 1 - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            }
            // Selected state follows currentItem, not the scroll position.
            child.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(child, i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getItemView gives null for -1 or a position past the last tab, which also stops the bar
        // when there are no tabs.
        View tab = getItemView(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getItemView(scrollPosition + 1);
        // Moves both edges toward the next tab: a tab at 0 to 100 and a next tab at 100 to 250
        // with offset 0.4 give a bar from 40 to 160; with no next tab the bar stays under the last
        // one.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            right += (next.getRight() - tab.getRight()) * scrollOffset;
        }
        // The bar sits on the bottom edge, as tall as the ColorBar's height.
        scrollBar.draw(canvas, left, getHeight() - scrollBar.getHeight(), right, getHeight());
    }
}
