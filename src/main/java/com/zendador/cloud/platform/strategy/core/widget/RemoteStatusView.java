/*
 * Full-window status overlay that inflates its layout into itself, swallows touches so the screen
 * underneath cannot be used, and forwards clicks on its operation button to a caller-set listener.
 * show() attaches it to an activity's decor view and dismiss() detaches it again. The Builder ties
 * the view to a BaseRemoteActivity so that Builder.show() needs no activity argument.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

public class RemoteStatusView extends FrameLayout {

    private View.OnClickListener onOperationListener;

    public static class Builder {
        final RemoteStatusView remoteStatusView;
        private final BaseRemoteActivity activity;

        /**
         * The activity is both the view's context and the window that show() attaches to, so the
         * two always match.
         */
        public Builder(BaseRemoteActivity remoteActivity) {
            this.activity = remoteActivity;
            this.remoteStatusView = new RemoteStatusView(remoteActivity);
        }

        public RemoteStatusView build() {
            return remoteStatusView;
        }

        public RemoteStatusView show() {
            build().show(activity);
            return remoteStatusView;
        }
    }

    public RemoteStatusView(Context context) {
        super(context);
        init(context);
    }

    public RemoteStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoteStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RemoteStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // ViewGroups skip their own drawing by default, and this turns it back on.
        setWillNotDraw(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_remote_status_view, this, true);
        // Consume all touches so views underneath the overlay are not reachable
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        ((FancyButton) contentView.findViewById(R.id.remote_status_view_operation)).setOnClickListener(v -> {
            // The listener is read at click time, so it can be set or replaced after show().
            if (null != onOperationListener) {
                onOperationListener.onClick(v);
            }
        });
    }

    /**
     * Adding the view to the decor view lays the overlay over the whole window. A second call
     * without dismiss() in between fails, because ViewGroup rejects a child that already has a
     * parent. The method always returns true.
     */
    public boolean show(Activity context) {
        ((ViewGroup) context.getWindow().getDecorView()).addView(this);
        return true;
    }

    public void dismiss() {
        // Returns quietly when the view is not attached, so repeated calls do nothing.
        if (null == getParent()) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setOnOperationListener(OnClickListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }
}
