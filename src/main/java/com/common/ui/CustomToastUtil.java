package com.common.ui;

import com.common.utils.ToastUtils;

/**
 * A short toast from any thread.
 */
public class CustomToastUtil {

    private CustomToastUtil() {
    }

    public static void show(String message) {
        ToastUtils.showToastSafe(message);
    }
}
