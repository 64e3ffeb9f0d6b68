/*
 * Shows a reminder dialog from a layout resource that has a single confirm button, and clicking
 * that button dismisses it.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.privobex.fawjf.sdk.R;

/**
 * <pre>
 *     desc   : 检测操作提示框
 * </pre>
 */
public class DetectionReminderDialog extends BaseAppCompatDialog {
    public DetectionReminderDialog(Context context) {
        super(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_detection_reminder_tips;
    }

    @Override
    protected void onViewCreated(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        // Back presses and outside touches are both blocked, so the confirm button wired above is
        // the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
