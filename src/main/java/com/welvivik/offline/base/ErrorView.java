/*
 * Builds an error page in code: a white, centred vertical layout with a grey message and a retry
 * button below it. The message starts empty until setNoNetworkState fills it, and the page
 * attaches its retry action through setOnConfirmButtonClick.
 */
package com.welvivik.offline.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-page error state: a message and a button to try again.
 */
public class ErrorView extends LinearLayout {

    private final TextView message;
    private final Button confirm;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Opaque white, so the view covers whatever lies beneath it.
        setBackgroundColor(0xFFFFFFFF);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xFF666666);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        confirm = new Button(context);
        confirm.setText("重新加载");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This gap above the button is in pixels, not dp, so it looks smaller on dense screens.
        params.topMargin = 24;
        addView(confirm, params);
    }

    /** The page could not load because there is no network. */
    public void setNoNetworkState() {
        message.setText("网络不给力，请检查网络后重试");
    }

    public void setOnConfirmButtonClick(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
}
