/*
 * Styles a tab's text by its selection percent: it finds the first TextView in the tab and blends
 * its colour and sp size from the unselected to the selected value. setColor and setSize return
 * this so both can be chained when building the listener.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;

/**
 * Blends the text colour and size (sp) of a tab between the unselected and the selected values by
 * how selected the tab is. A size or colour that was never set is left alone.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;
    /**
     * A separate flag because 0 is a valid colour int, so whether a colour was set cannot be told
     * from the colour values.
     */
    private boolean hasColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        if (hasColor) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
        // Both sizes must be above 0, so the default zeros leave the text size alone.
        if (selectSize > 0 && unSelectSize > 0) {
            // e.g. unselected 14, selected 18 and percent 0.5 give 16 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    /**
     * Interpolates each ARGB channel on its own and truncates toward zero: red 0 to 255 at 0.5
     * gives 127; percent 0 gives from and percent 1 gives to.
     */
    static int blend(int from, int to, float percent) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }

    /**
     * Depth-first search: the view itself, then each child subtree in order, returning the first
     * TextView found, or null when there is none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
