/*
 * A red FancyButton that switches between opening and closing a channel. Both constructors run
 * setup, which applies fixed styling and calls setStatus(false), so a new button shows the open
 * label. setStatus stores the state in mIsOpened and picks the label. The click handler installed
 * by setOnOperationListener reads mIsOpened at click time to choose closeChannel or openChannel
 * but never changes it, so callers must call setStatus once the channel really changes state.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class CanBusOperationButton extends FancyButton {

    /**
     * Current channel state; only setStatus writes it, and the click handler reads it.
     */
    protected boolean mIsOpened;

    public CanBusOperationButton(Context context) {
        super(context);
        setup();
    }

    public CanBusOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    protected void setup() {
        int padding = ConversionTools.dip2px(32);
        this.setPadding(padding, 0, padding, 0);
        this.setBackgroundColor(Color.parseColor("#CD4E52"));
        this.setFocusBackgroundColor(Color.parseColor("#AC484B"));
        this.setDisableBackgroundColor(Color.parseColor("#DBDBDB"));
        this.setDisableTextColor(Color.WHITE);
        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px(2));
        this.setStatus(false);
    }

    public void setStatus(boolean opened) {
        this.mIsOpened = opened;
        // The label names the action the next click performs: when opened is true the CLOSE text
        // is shown, otherwise the OPEN text.
        Status status = opened ? Status.CLOSE : Status.OPEN;
        this.setText(status.getValue(this.getResources()));
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    public void setOnOperationListener(final OnOperationListener listener) {
        // A null listener clears any earlier click handler instead of installing one that would
        // call methods on null.
        if (listener == null) {
            this.setOnClickListener(null);
            return;
        }
        this.setOnClickListener(v -> {
            if (mIsOpened) {
                listener.closeChannel();
            } else {
                listener.openChannel();
            }
        });
    }

    public interface OnOperationListener {
        void closeChannel();
        void openChannel();
    }

    public enum Status {
        CLOSE(R.string.detection_can_bus_label_operation_close),
        OPEN(R.string.detection_can_bus_label_operation_open);

        private int value;
        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getValue(Resources resources) {
            return resources.getString(value);
        }
    }
}
