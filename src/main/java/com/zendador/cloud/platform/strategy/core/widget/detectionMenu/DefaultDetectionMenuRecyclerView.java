/*
 * A RecyclerView that lays out its items in a grid of three columns, whichever of the three
 * standard view constructors creates it.
 */
package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class DefaultDetectionMenuRecyclerView extends RecyclerView {

    public DefaultDetectionMenuRecyclerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DefaultDetectionMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DefaultDetectionMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor calls this after super has run, so a subclass can override it to set a
     * different layout; attrs and defStyleAttr are passed in but not read here.
     */
    protected void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        // The default orientation is vertical and each item takes one span, so item n goes to row
        // n / 3, column n % 3; item 7, for example, lands in row 2, column 1.
        setLayoutManager(new GridLayoutManager(context, 3));
    }
}
