/*
 * GridView subclass whose only change is how it measures its height; all three constructors pass
 * straight to GridView.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with unbounded height so every row is shown (e.g. inside a scroll view)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits of an int. Integer.MAX_VALUE shifted
        // right by two is therefore the largest size that fits beside the AT_MOST mode.
        super.onMeasure(widthMeasureSpec , View.MeasureSpec.makeMeasureSpec (Integer.MAX_VALUE>>2,
                View.MeasureSpec.AT_MOST));
    }
}
