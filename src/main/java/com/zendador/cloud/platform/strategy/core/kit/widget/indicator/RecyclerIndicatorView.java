/*
 * Shows tabs in a horizontal RecyclerView, wrapping each tab view from an IndicatorAdapter in a
 * FrameLayout cell made by the inner TabAdapter. currentItem is the only selection state:
 * setCurrentItem scrolls to it, restyles the laid-out cells and calls the item listener, and
 * onDraw paints the scroll bar under the cell at that position while it is laid out. Page scroll
 * offsets are not followed, so the bar moves from tab to tab and transition percentages are only 0
 * or 1.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;

/**
 * Indicator for many tabs: a horizontal RecyclerView that scrolls the current tab into view and
 * draws the scroll bar under it.
 */
public class RecyclerIndicatorView extends RecyclerView implements Indicator {

    private IndicatorAdapter indicatorAdapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ColorBar scrollBar;
    /**
     * Starts at 0 and falls back to 0 when a new adapter has too few items for it.
     */
    private int currentItem = 0;
    private final LinearLayoutManager layoutManager;

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept in a field for the findViewByPosition lookups in getItemView and onDraw.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.indicatorAdapter = adapter;
        // adapter must not be null: getCount is called on it directly.
        if (currentItem >= adapter.getCount()) {
            currentItem = 0;
        }
        // Each call wraps the adapter in a new TabAdapter, which registers itself as an observer
        // of that adapter.
        setAdapter(new TabAdapter(adapter));
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return indicatorAdapter;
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

    /**
     * Selects the tab and tells the item listener, as a click on the tab does.
     */
    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Ignores calls before an adapter is set and positions outside its count, including the -1
        // a click can pass.
        if (indicatorAdapter == null || item < 0 || item >= indicatorAdapter.getCount()) {
            return;
        }
        int pre = currentItem;
        currentItem = item;
        // smoothScrollToPosition brings the tab into view with an animation; scrollToPosition
        // jumps to it.
        if (anim) {
            smoothScrollToPosition(item);
        } else {
            scrollToPosition(item);
        }
        updateTabs();
        // Called on every accepted call, even when item equals pre; the view may be null when the
        // tab's cell is not laid out yet.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getItemView(item), item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public View getItemView(int item) {
        // Cells are FrameLayouts from TabAdapter, so the tab view is their first child; a position
        // with no laid-out cell gives null.
        View holderView = layoutManager.findViewByPosition(item);
        if (holderView instanceof ViewGroup && ((ViewGroup) holderView).getChildCount() > 0) {
            return ((ViewGroup) holderView).getChildAt(0);
        }
        return holderView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only redraws; the bar stays under currentItem whatever the offset.
        invalidate();
    }

    private void updateTabs() {
        // Reaches laid-out cells only; cells bound later get their state in onBindViewHolder.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            child.setSelected(position == currentItem);
            if (onTransitionListener != null && child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                onTransitionListener.onTransition(((ViewGroup) child).getChildAt(0), position, position == currentItem ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null while the current tab's cell is off screen, and then no bar is drawn.
        View selected = layoutManager.findViewByPosition(currentItem);
        if (scrollBar != null && selected != null) {
            scrollBar.draw(canvas, selected.getLeft(), getHeight() - scrollBar.getHeight(), selected.getRight(), getHeight());
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final IndicatorAdapter adapter;

        TabAdapter(IndicatorAdapter adapter) {
            this.adapter = adapter;
            // A notifyDataSetChanged on the IndicatorAdapter now reloads every cell.
            adapter.registDataSetObserver(this::notifyDataSetChanged);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            // Each cell is as wide as its tab and as tall as the strip.
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(frameLayout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout frameLayout = (FrameLayout) holder.itemView;
            // The tab view already in a recycled cell is offered back as convertView; the cell's
            // content is replaced only when the adapter returns a different view.
            View convertView = frameLayout.getChildCount() > 0 ? frameLayout.getChildAt(0) : null;
            View tab = adapter.getView(position, convertView, frameLayout);
            if (tab != convertView) {
                frameLayout.removeAllViews();
                frameLayout.addView(tab);
            }
            frameLayout.setSelected(position == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, position, position == currentItem ? 1 : 0);
            }
            // The position is read at click time rather than bind time, so a moved cell selects
            // where it is now; NO_POSITION is negative and setCurrentItem ignores it.
            frameLayout.setOnClickListener(v -> setCurrentItem(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return adapter.getCount();
        }
    }
}
