/*
 * Shows a titled list of strings taken from the fragment arguments "title" and "list". When an
 * item is tapped, its index and text go to the listener set through setSingleChoiceListener. The
 * strings are kept in a field so the click handler can turn the tapped index back into text.
 */
package com.miriza.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {
    private String TAG = getClass().getSimpleName();
    private String[] array;
    private SingleChoiceListener singleChoiceListener;

    public void setSingleChoiceListener(SingleChoiceListener singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold a "list" entry. Without one, list is null and the toArray call
        // fails.
        Bundle args = getArguments();
        String title = args.getString("title");
        // A null or empty title is shown as an empty string.
        if (TextUtils.isEmpty(title))
            title = "";

        ArrayList<String> list = args.getStringArrayList("list");
        array = list.toArray(new String[list.size()]);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "title:" + title);

        // 采用AlertDialog.Builder的对象来生成AlertDialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)// 设置标题
                .setItems(array, new DialogInterface.OnClickListener() { // 设置选择项
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which indexes the shown items, in the same order as array, so it maps
                        // straight to the tapped text.
                        String value = array[which];
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "which:" + which + ",text:" + value);
                        // With no listener set, a tap is only logged.
                        if (singleChoiceListener != null)
                            singleChoiceListener.onClick(dialogInterface, which, value);
                    }
                });
        return builder.create();
    }

    /**
     * 单选监听
     */
    public interface SingleChoiceListener {
        /**
         * Receives the dialog, the tapped index and its text, e.g. index 2 of [x, y, z] arrives
         * with text z.
         */
        void onClick(DialogInterface dialog, int which, String text);
    }
}
