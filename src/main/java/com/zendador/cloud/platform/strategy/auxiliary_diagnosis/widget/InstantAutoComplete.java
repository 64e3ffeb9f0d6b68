package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An auto-complete field that shows all its suggestions as soon as it gets focus, without waiting
 * for typed characters, so it works as a searchable drop-down list.
 */
public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Fewest typed characters for which suggestions are filtered; 0 filters at once.
     */
    private int mContentLimit = 0;

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets how many characters must be typed before suggestions are filtered. 0, the default,
     * shows them with nothing typed.
     */
    public void setContentLimit(int contentLimit) {
        this.mContentLimit = Math.max(0, contentLimit);
    }

    @Override
    public boolean enoughToFilter() {
        return getText() == null ? mContentLimit == 0 : getText().length() >= mContentLimit;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            performFiltering(getText(), 0);
            showDropDown();
        }
    }
}
