/*
 * Wraps a ProgressDialog that spins with a loading message and ignores touches outside it. show
 * and dismiss do nothing when the dialog is already in that state, and after release every call
 * does nothing because the dialog is null.
 */
package com.welvivik.mvp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message; release drops it for good.
 */
public class DialogProgress2 {

    private final Context context;
    private ProgressDialog dialog;

    public DialogProgress2(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("加载中...");
    }

    public void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // No dialog is shown over an activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void release() {
        dismiss();
        dialog = null;
    }
}
