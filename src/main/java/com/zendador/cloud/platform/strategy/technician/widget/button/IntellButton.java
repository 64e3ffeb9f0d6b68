/*
 * Preset FancyButton whose setup, called from both constructors, sets a label from a string
 * resource, a base and a focus background color, text size 16 and a radius from
 * ConversionTools.dip2px(2). It attaches no click behaviour.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class IntellButton extends FancyButton {

    public IntellButton(Context context) {
        super(context);
        setup();
    }

    public IntellButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Called after super, so these settings are applied last.
     */
    private void setup(){

        this.setText(getContext().getString(R.string.detection_main_menu_label_intelligent_inspection));

        this.setBackgroundColor(Color.parseColor("#58DF4A"));
        this.setFocusBackgroundColor(Color.parseColor("#4AC43E"));

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
    }
}
