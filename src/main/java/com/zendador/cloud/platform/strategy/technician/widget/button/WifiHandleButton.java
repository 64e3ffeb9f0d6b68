/*
 * Button that asks a WifiHandleListener to turn Wi-Fi on and then locks itself in a waiting state.
 * Status maps the idle and in-progress states to string resources. setup styles the view and ends
 * by calling reset, which shows the DISABLE label, enables the button and installs the click
 * handler.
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

public class WifiHandleButton extends FancyButton {

    /**
     * WIFI 开启状态
     */
    public enum Status {
        /**
         * 未开启
         */
        DISABLE(R.string.wifi_connect_label_open_wifi),
        /**
         * 开启中
         */
        ENABLING(R.string.wifi_connect_label_opening);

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

    private WifiHandleListener mWifiHandleListener;

    public WifiHandleButton(Context context) {
        super(context);
        setup();
    }

    public WifiHandleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int padding = ConversionTools.dip2px( 32);
        this.setPadding(padding, 0, padding, 0);

        this.setText(Status.DISABLE.getValue(getResources()));

        this.setBackgroundColor(Color.parseColor("#526AB2"));
        this.setFocusBackgroundColor(Color.parseColor("#7588C2"));

        // Unlike the enabled colors, the disabled background has its own value, so the locked
        // ENABLING state looks different.
        this.setDisableBackgroundColor(Color.parseColor("#DBDBDB"));
        this.setDisableTextColor(Color.WHITE);

        this.setTextSize(16);
        this.setRadius(ConversionTools.dip2px( 24));

        reset();
    }

    /**
     * This is the only way shown back from ENABLING. The click handler disables the button, so a
     * caller must call reset to allow another attempt.
     */
    public void reset() {
        setText(Status.DISABLE.getValue(getResources()));

        setEnabled(true);

        setOnClickListener(v -> {
            if (mWifiHandleListener != null) {
                mWifiHandleListener.onOpenWifi(WifiHandleButton.this);
            }

            // Runs even when no listener is set. Because it runs after the callback, the listener
            // sees the button still enabled and showing the DISABLE label.
            setEnabled(false);
            setText(Status.ENABLING.getValue(getResources()));
        });
    }

    public void setWifiHandleListener(WifiHandleListener listener) {
        this.mWifiHandleListener = listener;
    }

    public interface WifiHandleListener {
        /**
         * 去开启wifi
         *
         * @param view
         */
        void onOpenWifi(View view);
    }
}
