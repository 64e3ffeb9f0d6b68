/*
 * Hides the soft keyboard for the window that holds the given view; a null activity, view or
 * manager makes it do nothing.
 */
package com.welvivik.offline.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class SoftkeyboardUtil {

    private SoftkeyboardUtil() {
    }

    public static void hideSoftkeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 puts no restriction on hiding, unlike HIDE_IMPLICIT_ONLY.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
