/*
 * Opens the system package installer for an APK file. On devices and targets where plain file URIs
 * cannot be shared, it passes a FileProvider content URI with a temporary read grant instead. The
 * provider authority must be declared as the app's package name followed by ".fileProvider", or
 * getUriForFile throws.
 */
package com.example.updatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.welvivik.foundation.log.LogUtil;

import java.io.File;

public class AppInstallUtils {
    private static final String TAG = "AppInstallUtils";

    public static void install(Context context,File file){
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uridata = null;
        // The first branch needs both the device and the app's target SDK to be at least N (API
        // 24).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N){
            LogUtil.d(TAG, "使用provider方式进行安装");
            String packageName = context.getApplicationContext().getPackageName();
            uridata = FileProvider.getUriForFile(context,packageName + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            LogUtil.d(TAG, "android 10 使用provider方式进行安装");
            String packageName = context.getApplicationContext().getPackageName();
            uridata = FileProvider.getUriForFile(context,packageName + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            LogUtil.d(TAG, "未使用provider方式进行安装");
            // This branch covers devices below N, and targets below N on devices below Q, where a
            // direct file URI is used.
            uridata = Uri.fromFile(file);
        }

        intent.setDataAndType(uridata, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
