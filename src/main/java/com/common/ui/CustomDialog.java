/*
 * Wraps one lazily built AlertDialog. Text, title and button labels are fixed in the constructor,
 * while cancelable and the listener may be set before or after showing. showDialog builds the
 * AlertDialog on its first call only and reuses it afterwards, so later calls just reapply
 * cancelable and show it again if hidden.
 */
package com.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Message dialog with up to two buttons; a button whose text is empty is left out. Each button
 * closes the dialog and calls its listener method.
 */
public class CustomDialog {

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    /**
     * Kept here because the dialog may not exist yet: setCancelable copies it onto an existing
     * dialog, and showDialog applies it on every call.
     */
    private boolean cancelable = true;
    private OnDialogListener listener;
    private AlertDialog dialog;

    public CustomDialog(Context context, String message, String positiveText, String negativeText) {
        // A null title is treated by showDialog as no title.
        this(context, null, message, positiveText, negativeText);
    }

    public CustomDialog(Context context, String title, String message, String positiveText, String negativeText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setOnDiaLogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (dialog == null) {
            // Built only once, so changes to title, message or labels could never reach an
            // existing dialog; those fields are final.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // With both labels empty the dialog has no buttons, and only dismiss, or back when
            // cancelable, closes it.
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // listener is read at click time, so one set after showDialog still gets
                        // the click; with none set the button only closes the dialog.
                        if (listener != null) {
                            listener.dialogPositiveListener();
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.dialogNegativeListener();
                        }
                    }
                });
            }
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        // Keeps repeated calls from showing the same dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing before the first showDialog or while the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
