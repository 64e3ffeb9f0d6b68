/*
 * A FancyButton with fixed styling and no behavior of its own: both constructors call setup, which
 * sets 32dp side padding, red normal and focus backgrounds, a disabled border color, white
 * disabled text and 18sp text.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class EcuSwitchButton extends FancyButton {

    public EcuSwitchButton(Context context) {
        super(context);
        setup();
    }

    public EcuSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * No text, radius or click handler is set here, so callers must supply them.
     */
    private void setup() {
        int padding = ConversionTools.dip2px(32);
        this.setPadding(padding, 0, padding, 0);
        this.setBackgroundColor(Color.parseColor("#E75D61"));
        this.setFocusBackgroundColor(Color.parseColor("#CD4E52"));
        this.setDisableBorderColor(Color.parseColor("#99A7D1"));
        this.setDisableTextColor(Color.WHITE);
        this.setTextSize(18);
    }

}
