/*
 * Debounces clicks with one static record of the last accepted click, shared by every caller and
 * button id, plus a helper that disables a view for the same interval.
 */
package com.welvivik.fax.station.utils;

import android.view.View;

public class ButtonClickHelper {
    private static long lastClickTime;//上一次点击按钮的时间
    private final static long DIFF = 2000;//时间间隔，在该时间内重复的点击会被忽略
    private static int lastButtonId = -1;//上一次点击的按钮

    /**
     * 校验点击操作
     *
     * @return true:快速点击  false:非快速点击
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * A repeat of the same id within diff ms returns true without updating the record, so the
     * window runs from the last accepted click: clicks at 1000, 2500 and 3100 ms give false, true,
     * false. The first click or a different id is accepted.
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            return true;//快速点击
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;//非快速点击
    }

    /**
     * 点击时向外回调,随后本控件在间隔时间内不可点击
     */
    public static void fastClickChecked(View clickView, View.OnClickListener onClickListener) {
        if (clickView == null) {
            return;
        }
        // The callback runs before the view is disabled; it is re-enabled DIFF ms later, apart
        // from the static record.
        clickView.setOnClickListener(v -> {
            onClickListener.onClick(v);
            clickView.setClickable(false);
            clickView.postDelayed(() -> clickView.setClickable(true), DIFF);
        });
    }
}
