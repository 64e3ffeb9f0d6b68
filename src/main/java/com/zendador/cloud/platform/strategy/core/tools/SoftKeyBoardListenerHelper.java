/*
 * Detects the soft keyboard opening or closing by listening to global layouts of the activity's
 * decor view. Each layout compares the visible window height with the last recorded height.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes in an activity, from the change of the window's
 * visible height (a change of more than 200 px counts).
 */
public class SoftKeyBoardListenerHelper {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListenerHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            // The first layout with a non-zero height only records it as the baseline, and no
            // callback fires.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            // For example, 1800 px before and 1000 px now is a drop of 800, more than 200, so
            // keyBoardShow(800) is called and the baseline becomes 1000. Changes of 200 px or less
            // are ignored and leave the baseline unchanged.
            if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    /**
     * The listener can be set or replaced at any time; layouts seen while it is null still update
     * the baseline.
     */
    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
