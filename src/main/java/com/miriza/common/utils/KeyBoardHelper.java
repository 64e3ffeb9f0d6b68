/*
 * After onCreate registers a global layout listener on the content view, each layout pass measures
 * how far the visible window frame ends above the screen bottom. A growing gap reports a keyboard
 * pop with the new height, and a shrinking gap reports a close with the previous height. onDestory
 * removes the same listener instance; without it the listener stays on the view tree.
 */
package com.miriza.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of the window.
 */
public class KeyBoardHelper {

    public interface OnKeyBoardStatusChangeListener {
        void OnKeyBoardPop(int keyboardheight);

        void OnKeyBoardClose(int oldKeyboardheight);
    }

    private final Activity activity;
    private OnKeyBoardStatusChangeListener listener;
    /**
     * Last measured gap between the screen bottom and the visible frame; it starts at 0.
     */
    private int blankHeight;
    private int screenHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // e.g. a screen height of 1920 and a visible bottom of 1100 give a gap of 820 px.
            int newBlankHeight = screenHeight - rect.bottom;
            if (newBlankHeight != blankHeight && listener != null) {
                if (newBlankHeight > blankHeight) {
                    listener.OnKeyBoardPop(newBlankHeight);
                } else {
                    listener.OnKeyBoardClose(blankHeight);
                }
            }
            // Updated on every pass, even when no listener is set, so a listener set later
            // compares against the current gap.
            blankHeight = newBlankHeight;
        }
    };

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
        // Read once in the constructor and not refreshed later.
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public void onCreate() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onDestory() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.listener = listener;
    }
}
