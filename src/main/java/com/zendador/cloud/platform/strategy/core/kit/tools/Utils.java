package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Small helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    public static String getPackNmae(Context context) {
        return context.getPackageName();
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A Uri that other apps may read: from the app's file provider (authority
     * "<package>.fileProvider") on Android 7 and later, where the intent also gets the read and
     * write grants, else a file Uri.
     */
    public static Uri getUri(Context context, Intent intent, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
