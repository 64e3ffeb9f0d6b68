/*
 * Builds a button whose minimum size, centered text, text color and background are set once, at
 * construction, by the shared initializer that every constructor calls after super. Subclasses
 * customize it by overriding the protected getters, which the initializer reads; those overrides
 * run while the superclass is still constructing, so they must not rely on the subclass's own
 * fields.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;

public class BaseButton
        extends AppCompatButton {
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_LAYOUT_HEIGHT = 48;

    /**
     * Minimum width and height are in dp and are converted to pixels in the initializer.
     */
    private static final int MINIMUM_WIDTH = 88;
    private static final int MINIMUM_HEIGHT = 36;

    private int mLayoutHeight;
    private int mTextSize;

    public BaseButton(Context context) {
        super(context);
        initBaseButton(context);
    }

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseButton(context);
    }

    public BaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseButton(context);
    }


    private void initBaseButton(Context context) {
        mLayoutHeight = DisplayUtils.dip2px(context, DEFAULT_LAYOUT_HEIGHT);
        mTextSize = DisplayUtils.sp2px(context, DEFAULT_TEXT_SIZE);

        setMinWidth(DisplayUtils.dip2px(context, MINIMUM_WIDTH));
        setMinHeight(DisplayUtils.dip2px(context, MINIMUM_HEIGHT));

        // A nonzero text resource wins; a literal string is applied only when no resource is given
        // and it is non-empty, otherwise any text from the XML attributes stays.
        if (getTextResource() != 0) {
            setText(getTextResource());
        }
        if (getTextResource() == 0 && !TextUtils.isEmpty(getTextCharSequence())) {
            setText(getTextCharSequence());
        }

        setGravity(Gravity.CENTER);
        setTextColor(getTextColor());
        setBackgroundResource(getBackgroundResource());
    }


    /**
     * Zero means no resource, which hands the choice of text to the string hook.
     */
    protected int getTextResource() {
        return 0;
    }

    protected String getTextCharSequence() {
        return null;
    }

    protected int getTextColor() {
        return Color.WHITE;
    }

    protected int getBackgroundResource() {
        return R.drawable.selector_button;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
