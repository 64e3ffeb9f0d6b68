/*
 * A loading overlay with a message line that is shown and hidden like a dialog over a container
 * view of an activity. init builds the progress layout and fills it with the default waiting text.
 * The show and showProgress overloads can replace that text and then pass the activity and
 * container id to the superclass. dismiss detaches the view from whatever parent holds it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;

/**
 * Loading控件:类似dialog使用
 * dismiss()移除控件
 * show()显示控件
 * showProgress(String message, Activity activity, int contentViewId)显示带提示文字的控件
 */

public class LoadingFakeDialog extends FakeDialog {
    /**
     * Set in init; the show and setLoadingText methods depend on init having run first.
     */
    private TextView tvProgressMessage;

    public LoadingFakeDialog(Context context) {
        super(context);
    }

    public LoadingFakeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFakeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        View view = inflate(context, R.layout.widget_progress_view, null);
        tvProgressMessage = view.findViewById(R.id.widget_progress_text_message);
        // The default text comes from the kit module's string resources, not from this module's R.
        String strDialogLoading = view.getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.kit.R.string.label_dialog_waiting);
        tvProgressMessage.setText(strDialogLoading);
        addView(view);
    }


    public void show(String message, Activity activity, int contentViewId) {
        // An empty message keeps whatever text was shown last, which may be an earlier custom
        // message rather than the default.
        if (!TextUtils.isEmpty(message)) {
            tvProgressMessage.setText(message);
        }
        super.show(activity,contentViewId);
    }

    /**
     * Here message is a string resource id, and 0 keeps the current text.
     */
    public void show(int message, Activity activity, int contentViewId) {
        if (message!=0) {
            tvProgressMessage.setText(message);
        }
        super.show(activity,contentViewId);
    }

    @Override
    public void dismiss() {
        // Only detaches the view; when it is not attached the call does nothing.
        ViewParent parent = getParent();
        if (parent!=null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(this);
        }
    }


    /**
     * @param message
     * @param activity
     * @param viewId 布局容器ID(View子节点添加到该容器)
     */
    public void showProgress(String message, Activity activity, int viewId) {
        show(message,activity,viewId);
    }


    /**
     * @param message
     * @param activity
     * @param viewId 布局容器ID(View子节点添加到该容器)
     */
    public void showProgress(int message, Activity activity, int viewId) {
        show(message,activity,viewId);
    }

    public void setLoadingText(String message) {
        if (!TextUtils.isEmpty(message)) {
            tvProgressMessage.setText(message);
        }
    }
    /**
     * Takes a string resource id; 0 leaves the text unchanged.
     */
    public void setLoadingText(int message) {
        if (message!=0) {
            tvProgressMessage.setText(message);
        }
    }
}
