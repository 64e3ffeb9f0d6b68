/*
 * Preset FancyButton labelled from a string resource. Both constructors call setup, which sets a
 * base and a focus background color, text size 16 and a radius from ConversionTools.dip2px(2).
 * Click handling is left to the code that places the button.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class CloudButton extends FancyButton {

    public CloudButton(Context context) {
        super(context);
        setup();
    }

    public CloudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Called after super in each constructor, so these values are set last.
     */
    private void setup(){

        this.setText(getContext().getString(R.string.detection_main_menu_label_aux_cloud_diagnosis));

        this.setBackgroundColor(Color.parseColor("#58DF4A"));
        this.setFocusBackgroundColor(Color.parseColor("#4AC43E"));

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
    }
}
