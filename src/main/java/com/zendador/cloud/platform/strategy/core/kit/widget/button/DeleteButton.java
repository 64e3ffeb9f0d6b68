/*
 * Gives a BaseButton a two-state text colour, whichever of the two constructors builds it.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A button for deleting: red text, grey while disabled.
 */
public class DeleteButton extends BaseButton {

    public DeleteButton(Context context) {
        super(context);
        init();
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ColorStateList uses the first entry whose states match, so the not-enabled entry must
        // come before the empty catch-all that colours the enabled button.
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.parseColor("#9E9E9E"), Color.parseColor("#E53935")}));
    }
}
