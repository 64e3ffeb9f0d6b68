/*
 * Saves one DownloadTask as a JSON string under the key "task" in a private preferences file named
 * Breakpoint, so that an interrupted download can be read back and resumed. Saving null stores an
 * empty string, and getTask returns null for it.
 */
package com.welvivik.oknet2.breakpoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class BreakpointSPUtil {
    private static SharedPreferences sp;
    private static Gson gson = new Gson();

    //取出当前下载信息
    public static DownloadTask getTask(Context context) {
        // getTask reassigns the static sp every time, and a later setTask reuses it.
        sp = context.getSharedPreferences("Breakpoint", Context.MODE_PRIVATE);
        String task = sp.getString("task", "");
        if (TextUtils.isEmpty(task))
            return null;
        return gson.fromJson(task, DownloadTask.class);
    }

    //存入当前下载信息
    public static void setTask(Context context, DownloadTask task) {
        String savedTask = "";
        if (task != null) {
            savedTask = gson.toJson(task);
        }
        if (sp == null) {
            sp = context.getSharedPreferences("Breakpoint", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("task", savedTask);
        // commit writes synchronously, so the calling thread waits until the task is stored.
        edit.commit();
    }
}
