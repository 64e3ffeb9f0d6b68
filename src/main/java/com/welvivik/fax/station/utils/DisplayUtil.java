package com.welvivik.fax.station.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp与px换算、屏幕宽度
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
