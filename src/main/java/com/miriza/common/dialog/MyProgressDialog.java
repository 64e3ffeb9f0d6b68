package com.miriza.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Indeterminate progress dialog; its "title" and "message" come from the arguments.
 */
public class MyProgressDialog extends DialogFragment {

    private ProgressDialog dialog;
    private String pendingMessage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        if (args != null) {
            dialog.setTitle(args.getString("title"));
            dialog.setMessage(args.getString("message"));
        }
        if (pendingMessage != null) {
            dialog.setMessage(pendingMessage);
        }
        return dialog;
    }

    /** Replaces the message shown, also while the dialog is up. */
    public void setMessage(String message) {
        pendingMessage = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    @Override
    public void dismiss() {
        // a dialog that was never shown has no fragment manager to dismiss it from
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
