/*
 * Maps rewrite notifications from a forced update onto the caller's progress dialog. Error or
 * failure closes the dialog and toasts any message. Rewriting shows the dialog if it is hidden and
 * sets its max and position. Success closes it and raises a tip that must be acknowledged.
 * Statuses outside these four leave the UI unchanged.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.technician.R;

class ForceUpdateResultConsumer implements ExecuteConsumer<NotificationInfoJsonResult> {

    final DefaultTechnicianDetectionMenuActivity activity;
    final ProgressDialog progressDialog;

    ForceUpdateResultConsumer(DefaultTechnicianDetectionMenuActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void accept(NotificationInfoJsonResult rewriteInfo) throws Exception {
        // The dialog is dismissed before the toast, so a failed rewrite never leaves a progress
        // bar on screen.
        if (rewriteInfo.getRewriteStatus() == RewriteStatus.ERROR || rewriteInfo.getRewriteStatus() == RewriteStatus.FAILURE) {
            progressDialog.dismiss();
            if (!TextUtils.isEmpty(rewriteInfo.message))
                activity.getUiHelper().showToastError(rewriteInfo.message);
        } else if (rewriteInfo.getRewriteStatus() == RewriteStatus.REWRITING) {
            // The isShowing check lets repeated REWRITING notifications update the dialog without
            // calling show again.
            if (!progressDialog.isShowing())
                progressDialog.show();

            // Setting the total first keeps the position on the right scale: total 80 and position
            // 20 show a quarter done.
            progressDialog.setMax(rewriteInfo.total);
            progressDialog.setProgress(rewriteInfo.position);
        } else if (rewriteInfo.getRewriteStatus() == RewriteStatus.SUCCESS) {
            progressDialog.dismiss();
            new AlertDialog.Builder(activity.getContext())
                    .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                    .setPositiveButton(R.string.app_info_upgrade_get_it, (d, w) -> {
                        // The button only dismisses the dialog and runs no further step after
                        // success.
                        d.dismiss();
                    }).setCancelable(false).create().show();
        }
    }
}
