/*
 * A click listener that calls onNoMultiClick only when more than 1000 ms have passed since the
 * last forwarded click, with the timing kept separately for each listener instance.
 */
package com.common.utils;

import android.util.Log;
import android.view.View;

public abstract class NoMultiClickListener implements View.OnClickListener {
    private long lastClickTime; //记录上一次点击的时间
    private static final int MIN_CLICK_DELAY_TIME = 1000; //两次点击的最小间隔（毫秒）

    public abstract void onNoMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. For example, after a
        // forwarded click at t, clicks at t+800 and t+1000 are dropped and one at t+1001 passes;
        // dropped clicks don't move the timer.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoMultiClick(v);
            Log.i("lntest", "hello");
        }
    }
}
