/*
 * Puts the text on the system clipboard as a plain-text clip labelled "number", replacing the
 * current clip, then confirms with a short toast.
 */
package com.welvivik.fax.station.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * 复制单号到剪贴板
 */
public class TextCopyUtil {

    public static void copyNumber(Context context, String number) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("number", number));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
