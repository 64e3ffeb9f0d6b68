/*
 * Turns text into a number with 0 as the fallback, and reads this app's version name and code from
 * the package manager, giving an empty string or 0 when the lookup fails.
 */
package com.miriza.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Small parsing and app-version helpers.
 */
public class Utils {

    private Utils() {
    }

    /** The number in s, or 0 when s is empty or no number. */
    public static Double parseDoubleStr(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0d;
        }
        try {
            // Trimming lets " 3.5 " parse as 3.5, while text such as "abc" throws and falls back
            // to 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package with no versionName also yields an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
