/*
 * Shows a new-version alert built from the app name and the note, and asks a fixed question when
 * the note is null or empty. Either button first reports the choice to the listener as a JSON
 * object whose "choice" is "update" or "later". The positive button then opens the download
 * address with an ACTION_VIEW intent.
 */
package com.welvivik.fax.station.baidu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.kirin.PostChoiceListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现新版本时的提示框：显示更新内容，“立即更新”用浏览器下载新版本，选择结果回报给 PostChoiceListener
 */
public class UpdateDialog {
    private final Context context;
    private final String appName;
    private final PostChoiceListener listener;

    public UpdateDialog(Context context, String appName, PostChoiceListener listener) {
        this.context = context;
        this.appName = appName;
        this.listener = listener;
    }

    /**
     * @param appUrl 新版本下载地址
     * @param note   更新内容
     */
    public void doUpdate(final String appUrl, String note) {
        new AlertDialog.Builder(context)
                .setTitle(appName + " 有新版本")
                .setMessage(TextUtils.isEmpty(note) ? "是否更新到最新版本？" : note)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    postChoice(true);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        // The new-task flag lets startActivity succeed even when context is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException | NullPointerException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("以后再说", (dialog, which) -> postChoice(false))
                .show();
    }

    private void postChoice(boolean update) {
        // Without a listener the choice is dropped.
        if (listener == null) {
            return;
        }
        JSONObject choice = new JSONObject();
        try {
            choice.put("choice", update ? "update" : "later");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.PostUpdateChoiceResponse(choice);
    }
}
