package com.welvivik.oknet2;

import android.content.Context;

import com.welvivik.mvp.utils.ProgressDialogIndicator;

/**
 * The progress dialog shown while a RequestBuilder request runs (see ProgressDialogIndicator).
 */
public class DialogProgressIndicator extends ProgressDialogIndicator {

    public DialogProgressIndicator(Context context) {
        super(context);
    }
}
