package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A strip of tabs built from an IndicatorAdapter that marks the current one with a scroll bar and
 * lets a transition listener style the tabs by how selected they are.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    OnItemSelectedListener getOnItemSelectListener();

    void setOnTransitionListener(OnTransitionListener listener);

    OnTransitionListener getOnTransitionListener();

    void setScrollBar(ColorBar scrollBar);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /**
     * The tab view at the position, or null when it has none (yet).
     */
    View getItemView(int item);

    /**
     * Follows a page scroll: the bar and the tab styles move between position and position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * selectPercent goes from 0 (not selected) to 1 (selected).
         */
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * Gives the tab views; notifyDataSetChanged rebuilds the indicators that show it.
     */
    abstract class IndicatorAdapter {
        private final Set<Runnable> observers = new LinkedHashSet<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : observers.toArray(new Runnable[0])) {
                observer.run();
            }
        }

        public void registDataSetObserver(Runnable observer) {
            observers.add(observer);
        }

        public void unRegistDataSetObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
