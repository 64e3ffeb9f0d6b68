/*
 * Frame that the user can drag around after a long press while it stays within the screen. The
 * constructor takes the screen width and the height minus the status bar as bounds, and onMeasure
 * records the view's own size. While a drag is active, onTouchEvent moves the frame with layout(),
 * and release or cancel ends the drag.
 */
package com.privobex.fawjf.ids.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MoveFrameLayout extends FrameLayout {

    /**
     * Set by the long-click listener and cleared on up or cancel; touches reach the drag logic
     * only while it is true.
     */
    private boolean isMove = false;
    private int width, height;
    /**
     * These bounds stay 0 if no WindowManager is found.
     */
    private int maxMoveWidth, maxMoveHeight;
    private float downX, downY;

    public MoveFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MoveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            this.maxMoveWidth = dm.widthPixels;

            Resources resources = context.getResources();
            int statusBarHeight = 0;
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId != 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            // status_bar_height is looked up by name among the system dimensions; if it is absent,
            // the full display height is used.
            maxMoveHeight = dm.heightPixels - statusBarHeight;
        }
        // 长按后才允许拖动
        setOnLongClickListener((v) -> {
            isMove = true;
            return true;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down point is stored even before a drag starts, because the long press that enables
        // dragging fires after this ACTION_DOWN, and later moves are measured from it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (isMove && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Event coordinates are relative to this view, so the offset from the down
                    // point is how far the finger has moved against the view. Adding it to getLeft
                    // and getTop makes the frame follow the finger.
                    float endX = event.getX() - downX;
                    float endY = event.getY() - downY;
                    // Moves of 3 px or less on both axes are ignored.
                    if (Math.abs(endX) > 3 || Math.abs(endY) > 3) {
                        int left = (int) (getLeft() + endX);
                        int top = (int) (getTop() + endY);
                        int right = left + width;
                        int bottom = top + height;
                        // Edges are clamped while the size is kept: with a 1080 px bound and a 200
                        // px width, a left of 900 gives a right of 1100, so the frame is pinned
                        // from 880 to 1080.
                        if (left < 0) {
                            left = 0;
                            right = left + width;
                        } else if (right > maxMoveWidth) {
                            right = maxMoveWidth;
                            left = maxMoveWidth - width;
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > maxMoveHeight) {
                            bottom = maxMoveHeight;
                            top = maxMoveHeight - height;
                        }
                        layout(left, top, right, bottom);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    isMove = false;
                    setPressed(false);
                    break;
                }
            }
            // Consumes every event while dragging, so the parent's click handling never runs.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
