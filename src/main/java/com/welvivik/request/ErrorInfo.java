/*
 * Picks the error text shown to users for a server result code and its message.
 */
package com.welvivik.request;

import android.text.TextUtils;

public class ErrorInfo {

    public static String getErrorInfo(int httpErrorCode, String errorInfo) {
        // Codes 1, 507 and 509, or an empty message, all give the fixed text.
        if (httpErrorCode == 1 || httpErrorCode == 507
                || httpErrorCode == 509 || TextUtils.isEmpty(errorInfo)) {

            return "网络错误";
        } else {

            return errorInfo;
        }
    }
}
