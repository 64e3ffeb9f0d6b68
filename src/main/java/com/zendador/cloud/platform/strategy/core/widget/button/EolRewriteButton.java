/*
 * A blue FancyButton that starts a rewrite and then locks itself. setup styles it, puts it in the
 * idle state through reset and installs a click handler. A click calls the registered
 * RewriteHandleListener, then disables the button and shows the in-progress label. The button
 * stays disabled until a caller invokes reset, which restores the start label and enables it
 * again.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class EolRewriteButton extends FancyButton {
    public interface RewriteHandleListener{
        void onRewrite(View view);
    }

    private RewriteHandleListener mRewriteHandleListener;

    public EolRewriteButton(Context context) {
        super(context);
        setup();
    }

    public EolRewriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int padding = ConversionTools.dip2px(32);
        this.setPadding(padding, 0, padding, 0);
        this.setText(Status.DISABLE.getValue(getContext()));
        this.setBackgroundColor(Color.parseColor("#526AB2"));
        this.setFocusBackgroundColor(Color.parseColor("#7588C2"));
        this.setDisableBackgroundColor(Color.parseColor("#DBDBDB"));
        this.setDisableTextColor(Color.WHITE);
        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
        this.reset();

        // The listener runs before the disable step, so a reset() called synchronously inside
        // onRewrite is overridden at once and the button still ends up disabled.
        this.setOnClickListener(view -> {
            if (mRewriteHandleListener != null) {
                mRewriteHandleListener.onRewrite(this);
            }

            // A disabled view does not perform clicks, so a second rewrite cannot start until
            // reset is called.
            this.setEnabled(false);
            this.setText(Status.ENABLING.getValue(getContext()));
        });
    }

    public void reset(){
        setText(Status.DISABLE.getValue(getContext()));
        setEnabled(true);
    }

    public void setRewriteHandleListener(RewriteHandleListener rewriteHandleListener) {
        this.mRewriteHandleListener = rewriteHandleListener;
    }

    public enum Status {
        DISABLE(R.string.detection_eol_rewrite_button_start_rewrite),
        ENABLING(R.string.detection_eol_rewrite_button_rewriting)
        ;

        /**
         * String resource id, resolved through the given context on each getValue call.
         */
        private int valueResId;
        Status(int id) {
            this.valueResId = id;
        }

        public String getValue(Context context) {
            return context.getResources().getString(valueResId);
        }
    }
}
