/*
 * Adapts a DialogProgress2 to the ProgressIndicator interface: progress start shows the dialog,
 * progress end dismisses it, and every call is skipped while the dialog reference is null.
 */
package com.welvivik.mvp.utils;

import android.content.Context;

/**
 * 封装DialogProgress2,提供进度显示
 */

public class ProgressDialogIndicator implements ProgressIndicator {
    DialogProgress2 progressDialog;
    public ProgressDialogIndicator(Context context) {
        progressDialog = new DialogProgress2(context);
    }

    @Override
    public void onProgressStart() {
        if (progressDialog != null)progressDialog.show();
    }

    @Override
    public void onProgressEnd() {
        if (progressDialog != null)progressDialog.dismiss();
    }

    public void setProgressMessage(String message){
        if (progressDialog != null)progressDialog.setMessage(message);
    }

    /**
     * Hands cleanup to the dialog itself once the owner no longer needs progress display.
     */
    public void release(){
        if (progressDialog != null)progressDialog.release();
    }
}
