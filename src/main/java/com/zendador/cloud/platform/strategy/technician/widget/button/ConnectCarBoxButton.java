/*
 * Styled connect button that starts in the TO_CONNECT state and passes clicks to a registered
 * ConnectCarBoxListener. Status maps each state to a string resource. setup fixes padding, colors,
 * border and radius, then calls reset, which sets the label, enables the view and installs the
 * click handler. The listener field is read when the click happens, so it may be set before or
 * after reset.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class ConnectCarBoxButton extends FancyButton {

    /**
     * Car Box  连接状态
     */
    public enum Status {
        /**
         * 去连接
         */
        TO_CONNECT(R.string.wifi_connect_label_into_connect),
        /**
         * 正在连接
         */
        CONNECTING(R.string.wifi_connect_label_entering);

        /**
         * String resource id for this state's label, turned into text by getValue(Resources).
         */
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

    private ConnectCarBoxListener mConnectCarBoxListener;

    public ConnectCarBoxButton(Context context) {
        super(context);
        setup();
    }

    public ConnectCarBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int padding = ConversionTools.dip2px( 32);
        this.setPadding(padding, 0, padding, 0);

        this.setText(Status.TO_CONNECT.getValue(getResources()));

        this.setBackgroundColor(Color.parseColor("#526AB2"));
        this.setFocusBackgroundColor(Color.parseColor("#7588C2"));
        this.setBorderColor(Color.parseColor("#99A7D1"));

        // The disabled background and border repeat the enabled values, so disabling the button
        // does not change those two.
        this.setDisableBackgroundColor(Color.parseColor("#526AB2"));
        this.setDisableBorderColor(Color.parseColor("#99A7D1"));
        this.setDisableTextColor(Color.WHITE);

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px( 24));
        this.setBorderWidth(2);

        reset();
    }

    /**
     * Can be called again to return the button to the TO_CONNECT label and re-enable it. It also
     * replaces any click listener set earlier through setOnClickListener.
     */
    public void reset() {
        setText(Status.TO_CONNECT.getValue(getResources()));

        setEnabled(true);

        setOnClickListener(v -> {
            // With no listener registered, a click does nothing. Unlike WifiHandleButton, this
            // handler changes neither the text nor the enabled state.
            if (mConnectCarBoxListener != null) {
                mConnectCarBoxListener.onConnect(ConnectCarBoxButton.this);
            }
        });
    }

    public void setConnectCarBoxListener(ConnectCarBoxListener listener) {
        this.mConnectCarBoxListener = listener;
    }

    public interface ConnectCarBoxListener {
        /**
         * 去连接
         *
         * @param view
         */
        void onConnect(View view);
    }
}
