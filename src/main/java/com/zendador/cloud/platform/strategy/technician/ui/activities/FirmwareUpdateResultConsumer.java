/*
 * Turns firmware rewrite notifications into UI by driving a progress dialog supplied by the
 * caller. Error or failure closes the dialog and may toast the message. Rewriting opens the dialog
 * if needed and updates its scale. Success closes it and shows a tip dialog. Any other status is
 * ignored, and the one dialog carries its state from each notification to the next.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.technician.R;

class FirmwareUpdateResultConsumer implements ExecuteConsumer<NotificationInfoJsonResult> {

    final DefaultTechnicianDetectionMenuActivity activity;
    final ProgressDialog progressDialog;

    FirmwareUpdateResultConsumer(DefaultTechnicianDetectionMenuActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void accept(NotificationInfoJsonResult rewriteInfo) throws Exception {
        // ERROR and FAILURE are handled alike, since either ends the rewrite.
        if (rewriteInfo.getRewriteStatus() == RewriteStatus.ERROR || rewriteInfo.getRewriteStatus() == RewriteStatus.FAILURE) {
            progressDialog.dismiss();
            // A null or empty message skips the toast, so the dialog simply closes.
            if (!TextUtils.isEmpty(rewriteInfo.message))
                activity.getUiHelper().showToastError(rewriteInfo.message);
        } else if (rewriteInfo.getRewriteStatus() == RewriteStatus.REWRITING) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            // The max is set before the progress so the position is read against the latest total:
            // total 200 and position 50 show 50 of 200.
            progressDialog.setMax(rewriteInfo.total);
            progressDialog.setProgress(rewriteInfo.position);
        } else if (rewriteInfo.getRewriteStatus() == RewriteStatus.SUCCESS) {
            progressDialog.dismiss();
            // Because the dialog is not cancelable, only its button closes the tip.
            new AlertDialog.Builder(activity.getContext())
                    .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                    .setPositiveButton(R.string.app_info_upgrade_get_it, (d, w) -> d.dismiss())
                    .setCancelable(false).create().show();
        }
    }
}
