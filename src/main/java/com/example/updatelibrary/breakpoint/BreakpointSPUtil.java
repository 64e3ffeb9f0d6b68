/*
 * Stores at most one DownloadTask as JSON under the "task" key of a private preferences file named
 * "Breakpoint", so a download can be resumed in a later call. Passing a null task clears the saved
 * entry.
 */
package com.example.updatelibrary.breakpoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class BreakpointSPUtil {
    private  static SharedPreferences sp;
    private static Gson gson = new Gson();

    public static DownloadTask getTask(Context context) {
        sp = context.getSharedPreferences("Breakpoint", Context.MODE_PRIVATE);
        String taskStr = sp.getString("task", "");
        DownloadTask task = null;
        if (!TextUtils.isEmpty(taskStr)) {
            task = gson.fromJson(taskStr, DownloadTask.class);
        }
        return task;
    }

    public static void setTask(Context context, DownloadTask task) {
        // A null task is stored as the empty string, and getTask reads that back as null.
        String taskStr="";
        if (task!=null){
            taskStr= gson.toJson(task);
        }
        if (sp==null){
            sp = context.getSharedPreferences("Breakpoint", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("task", taskStr);
        // commit writes synchronously on the calling thread, which in FileBreakpointLoader is the
        // OkHttp worker thread.
        edit.commit();
    }
}
