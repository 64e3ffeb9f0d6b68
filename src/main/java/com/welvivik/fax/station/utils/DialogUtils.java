/*
 * Static helpers that build and show prompts from two dialog classes: a one-button notice that
 * closes itself, and a two-button prompt that reports the choice to the caller's DialogListener.
 */
package com.welvivik.fax.station.utils;

import android.app.Activity;
import android.content.Context;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.R;
import com.common.ui.CustomDialog;

public class DialogUtils {


    public static final void showSingleDialog(Context context, String title, String content) {
        // The empty fourth argument is passed as given; the positive action only dismisses and the
        // negative action does nothing.
        CustomDialog dialog = new CustomDialog(context, title, content, "");
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                dialog.dismiss();
            }

            @Override
            public void dialogNegativeListener() {
                //取消
            }
        });
        dialog.showDialog();
    }

    public static void showDialog(Activity context, String title, String content, String left, final DialogListener listener) {
        MyMessageDialog myDialog = new MyMessageDialog(context, R.style.myStyle);
        // Marked not cancelable; the first button is labelled with left and the second with the
        // fixed text 取消.
        myDialog.setCancelable(false);
        myDialog.setMessage(title, content, left, "取消", false);
        myDialog.show();
        // The listener is attached after show(); each button dismisses the dialog before calling
        // onConfirm or onCancel, so listener must be non-null.
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                listener.onConfirm();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
                listener.onCancel();
            }
        });
    }



    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

}
