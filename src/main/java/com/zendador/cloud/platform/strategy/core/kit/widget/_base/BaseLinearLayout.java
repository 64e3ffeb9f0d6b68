/*
 * Abstract LinearLayout base that creates a LayoutInflater from the view's context in each
 * constructor and hands it to subclasses for inflating their child layouts. It also offers a
 * dp-to-pixel conversion.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget._base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

    private LayoutInflater mLayoutInflater;

    public BaseLinearLayout(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Delegates to the four-argument LinearLayout constructor, which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getLayoutInflater(){
        return mLayoutInflater;
    }

    protected int dip2px(int dip) {
        // Uses the system resources' density rather than this view's context.
        Resources resources = Resources.getSystem();
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel; for
        // example, 10 dip at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

}
