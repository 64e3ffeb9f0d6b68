/*
 * Implements the update callbacks with stock Android dialogs and toasts, turning the user's button
 * choice into informUpdate, informCancel, informSkip or exitApp. onShowUpdateUI chooses between a
 * forced dialog and an optional one; onShowUpdateProgressUI lazily creates a single progress
 * dialog and drops it at 100 percent, and onError drops it too. Each UI method shows nothing when
 * no Context has been set.
 */
package com.evvania.update.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateOptions;

/**
 * The plain update UI: a dialog that offers the update (update / cancel / skip, or only update
 * when forced), a progress dialog while downloading, toasts for "no update" and errors.
 */
public class DefaultUpdateListener extends AbstractUpdateListener {

    /**
     * The one progress dialog shared across progress calls; null before the first report and again
     * after 100 percent or an error.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onShowNoUpdateUI() {
        toast("已是最新版本");
    }

    @Override
    public void onShowUpdateUI(final UpdateInfo updateInfo) {
        Context context = getContext();
        if (context == null || updateInfo == null) {
            return;
        }
        // Forced when either the server's answer or the local options demand it; null options
        // count as not forcing.
        boolean forced = updateInfo.isForceUpdate() || (getUpdateOptions() != null && getUpdateOptions().shouldForceUpdate());
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + updateInfo.getVersionName())
                .setMessage(updateInfo.getUpdateTips())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        informUpdate(updateInfo);
                    }
                });
        // A forced dialog offers no cancel or skip, and setCancelable(false) blocks dismissing it
        // without a choice, so declining can only call exitApp.
        if (forced) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitApp();
                }
            });
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    informCancel(updateInfo);
                }
            });
            builder.setNeutralButton("跳过该版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    informSkip(updateInfo);
                }
            });
        }
        builder.show();
    }

    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions updateOptions, int percentage) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Built and shown on the first report only, so later reports just move the bar.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在下载");
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        progressDialog.setProgress(percentage);
        // At 100 or more the dialog is closed and cleared, so the next download starts with a
        // fresh one.
        if (percentage >= 100) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Closes a running progress dialog before reporting, so a failed download does not leave
        // it on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        toast("更新失败：" + (throwable == null ? "" : throwable.getMessage()));
    }

    @Override
    public void exitApp() {
        // Finishes the Context only when it is an Activity; with any other Context, or none,
        // declining a forced update does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void toast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
