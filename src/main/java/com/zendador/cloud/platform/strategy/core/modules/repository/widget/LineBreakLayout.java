/*
 * Turns a list of strings into small rounded grey tag views inside a flow layout that wraps them
 * onto new lines. Callers can either append tags to the current ones or replace them.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.FlowLayout;

import java.util.List;

/**
 * Shows labels (trouble codes, phenomena) as small tags that wrap onto new lines.
 */
public class LineBreakLayout extends FlowLayout {

    public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a tag per label after the present ones (add) or in their place.
     */
    public void setLables(List<String> labels, boolean add) {
        if (!add) {
            // Removal happens before the null check, so replacing with null clears all tags, while
            // appending null leaves them as they are.
            removeAllViews();
        }
        if (labels == null) {
            return;
        }
        // Four dp converted to pixels, e.g. 8 px at a density of 2. Horizontal padding is twice
        // that; vertical padding and the corner radius are once that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (String label : labels) {
            TextView textView = new TextView(getContext());
            textView.setText(label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.DKGRAY);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(padding);
            background.setColor(Color.parseColor("#EEEEEE"));
            textView.setBackground(background);
            addView(textView);
        }
    }
}
