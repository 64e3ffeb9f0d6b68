/*
 * Decides whether an image load may start by checking whether the Activity behind the Context,
 * directly or one wrapper deep, is finishing or destroyed.
 */
package com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载工具类
 */

public class ImageLoaderUtils {

    /**
     * 简单的通用判断，是否允许发起请求加载图片
     */
    public static boolean assertValidRequest(Context context) {
        if(context instanceof Activity){
            return !isDestroy((Activity) context);
        }else if(context instanceof ContextWrapper) {
            ContextWrapper cw = (ContextWrapper) context;
            // Only one wrapper level is unwrapped; deeper nesting and non-Activity contexts fall
            // through to true.
            if (cw.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) cw.getBaseContext());
            }
        }
        return true;
    }

    /**
     * Activity isDestroy
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
