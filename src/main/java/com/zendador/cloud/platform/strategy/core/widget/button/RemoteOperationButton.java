/*
 * A flat text button reused for one remote-session action at a time. setup gives it 16dp side
 * padding, square corners, blue 16sp text, a fully transparent background and a translucent dark
 * focus background. Each set…Action method makes the button visible, sets the matching label and
 * replaces the click listener. The last call therefore decides both what the button says and what
 * a click does.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class RemoteOperationButton extends FancyButton {
    public RemoteOperationButton(Context context) {
        super(context);
        setup();
    }

    public RemoteOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int padding = ConversionTools.dip2px(16);
        this.setPadding(padding, 0, padding, 0);
        // An alpha byte of 00 in the #AARRGGBB format makes the background fully transparent. The
        // focus color's alpha of 0x50 gives a partly see-through black highlight.
        this.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        this.setFocusBackgroundColor(Color.parseColor("#50000000"));
        this.setTextColor(Color.BLUE);
        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(0));
    }

    public void setRequestAction(View.OnClickListener listener) {
        // Setting any action makes the button visible. Nothing in this class hides it again, so
        // hiding is left to callers.
        this.setVisibility(View.VISIBLE);
        this.setText(this.getResources().getString(R.string.remote_label_operation_request));
        this.setOnClickListener(listener);
    }

    public void setRequestWithAVAction(View.OnClickListener listener) {
        this.setVisibility(View.VISIBLE);
        this.setText(this.getResources().getString(R.string.remote_label_av_operation_request));
        this.setOnClickListener(listener);
    }

    public void setTransferAction(View.OnClickListener listener) {
        this.setVisibility(View.VISIBLE);
        this.setText(this.getResources().getString(R.string.remote_label_operation_transfer));
        this.setOnClickListener(listener);
    }

    public void setInviteAction(View.OnClickListener listener) {
        this.setVisibility(View.VISIBLE);
        this.setText(this.getResources().getString(R.string.remote_label_operation_invite));
        this.setOnClickListener(listener);
    }

    public void setReplaceHostAction(View.OnClickListener listener) {
        this.setVisibility(View.VISIBLE);
        this.setText(this.getResources().getString(R.string.remote_label_operation_replace_host));
        this.setOnClickListener(listener);
    }
}
