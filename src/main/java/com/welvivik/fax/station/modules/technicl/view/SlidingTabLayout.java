/*
 * Builds a horizontal row of equal-width TextView tabs from the ViewPager's adapter. currentTab is
 * the shared selection, set both by tab taps and by page-change callbacks. updateTabSelection
 * restyles the tabs and invalidates, so onDraw paints a 2dp underline under the selected child.
 * setViewPager must come before notifyDataSetChanged, because that method reads viewPager without
 * a null check.
 */
package com.welvivik.fax.station.modules.technicl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 标签栏：每页一个等宽标签（文字取 PagerAdapter.getPageTitle），选中的标签加粗变蓝并画下划线。
 * 点击标签回调 OnTabSelectListener（再次点击当前标签为 onTabReselect），页面切换时跟随选中。
 */
public class SlidingTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#004BB1");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * The index of the selected child; if it is out of range, getChildAt returns null and no
     * underline is drawn.
     */
    private int currentTab;
    private final Paint indicatorPaint = new Paint();
    /**
     * 2dp converted to pixels, for example 6px at a density of 3.
     */
    private final float indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and this turns it back on so the underline is
        // painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Keeps the tabs in step when the page is changed by code rather than by a tap.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Builds the tabs from scratch, so child index i always matches page position i.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, zero tabs are built.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected only reports onTabReselect and does
                    // not change the page.
                    if (currentTab == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // Switches the page first; the page listener then calls updateTabSelection
                        // again with the same index, which gives the same result.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, two tabs each take half.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Restores the highlight to whatever page the pager is showing now.
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being one of the tabs added above.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            // Fills a strip as wide as the selected tab and indicatorHeight pixels tall along the
            // bottom edge of the layout.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
