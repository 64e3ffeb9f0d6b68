/*
 * Preset FancyButton that both constructors set up with a fixed label from a string resource, a
 * base and a separate focus background color, text size 16 and a radius from
 * ConversionTools.dip2px(2). The button handles no clicks itself.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class AuxButton extends FancyButton {

    public AuxButton(Context context) {
        super(context);
        setup();
    }

    public AuxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs after the super constructor, so these settings are applied last and take precedence.
     */
    private void setup() {
        this.setText(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
        this.setBackgroundColor(Color.parseColor("#58DF4A"));
        this.setFocusBackgroundColor(Color.parseColor("#4AC43E"));

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
    }
}
