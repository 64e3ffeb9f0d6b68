/*
 * Preset FancyButton that both constructors style through setup. It sets a label from a string
 * resource, base and focus background colors, text size 16 and a radius from
 * ConversionTools.dip2px(2). Clicks are not handled here.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class RewriteButton extends FancyButton {

    public RewriteButton(Context context) {
        super(context);
        setup();
    }

    public RewriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs after the super constructor, so these values are applied last.
     */
    private void setup(){

        this.setText(getContext().getString(R.string.detection_connect_label_rewrite));

        this.setBackgroundColor(Color.parseColor("#58DF4A"));
        this.setFocusBackgroundColor(Color.parseColor("#4AC43E"));

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
    }
}
