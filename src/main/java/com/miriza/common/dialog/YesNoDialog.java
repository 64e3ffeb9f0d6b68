/*
 * Builds a confirm/cancel AlertDialog whose title and message come from the fragment arguments
 * "title" and "content". Each button logs the current thread name and then calls the matching
 * method of the listener given to setOnClickListener. Missing arguments fall back to empty
 * strings.
 */
package com.miriza.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.miriza.common.utils.LogUtils;

public class YesNoDialog extends DialogFragment {

    /**
     * Package-private, and named the same as its own interface type. It may stay null, in which
     * case the buttons only log.
     */
    onClickListener onClickListener;
    private String TAG = getClass().getSimpleName();

    public void setOnClickListener(YesNoDialog.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获取标题和内容
        Bundle args = getArguments();
        // These defaults apply only when the fragment has no arguments at all. When arguments
        // exist but a key is missing, getString yields null instead.
        String title = "";
        String content = "";
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
        }
        // 生成对话框对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // 设置AlertDialog的内容
        builder.setMessage(content)
                // 设置确定按钮
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogUtils.logd(TAG, LogUtils.getThreadName());
                        if (onClickListener != null) {
                            // i is the button id the dialog passes,
                            // DialogInterface.BUTTON_POSITIVE for this button.
                            onClickListener.onPositiveClick(dialogInterface, i);
                        }
                    }
                })
                // 设置取消按钮
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogUtils.logd(TAG, LogUtils.getThreadName());
                        if (onClickListener != null) {
                            // Here i is DialogInterface.BUTTON_NEGATIVE, so one listener can also
                            // tell the buttons apart by which.
                            onClickListener.onNegativeClick(dialogInterface, i);
                        }
                    }
                });
        // 生成AlertDialog对象
        return builder.create();
    }

    // 自定义接口
    public interface onClickListener {
        // 确认接口
        void onPositiveClick(DialogInterface dialog, int which);

        // 取消接口
        void onNegativeClick(DialogInterface dialog, int which);
    }
}
