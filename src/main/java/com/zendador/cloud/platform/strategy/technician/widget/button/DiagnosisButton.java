/*
 * Preset FancyButton labelled from a string resource. It uses the same pattern as the other preset
 * buttons but with its own pair of base and focus background colors, text size 16 and a radius
 * from ConversionTools.dip2px(2).
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DiagnosisButton extends FancyButton {

    public DiagnosisButton(Context context) {
        super(context);
        setup();
    }

    public DiagnosisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs after the super constructor in both constructors, so these values are applied last.
     */
    private void setup(){

        this.setText(getContext().getString(R.string.detection_connect_label_diagnosis));

        this.setBackgroundColor(Color.parseColor("#E75D61"));
        this.setFocusBackgroundColor(Color.parseColor("#CD4E52"));

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
    }
}
