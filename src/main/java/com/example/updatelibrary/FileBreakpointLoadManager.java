/*
 * Runs an asynchronous version check: the local versionCode goes to the server as a query
 * parameter, the JSON reply is unwrapped from a "data" field when present, and the listener hears
 * prepareUpdate, noNewVersions or error. A cancelled call reaches the listener with nothing. Only
 * the latest call is kept, so recycle cancels that one.
 */
package com.example.updatelibrary;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update server whether there is a newer version of this app: GET url?packageName=
 * &appId=&versionCode=, answered by an AppInfo (or {"data": AppInfo}). The listener is called on
 * the network thread.
 */
public class FileBreakpointLoadManager {

    public interface OnCheckAppVersionLinstener {
        void prepareUpdate(AppInfo appInfo);

        void noNewVersions();

        void error();
    }

    /**
     * One client shared by all managers, so OkHttp reuses its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final String url;
    private final String packageName;
    private final int appId;
    private Call call;

    public FileBreakpointLoadManager(Context context, String url, String packageName, int appId) {
        // Holding the application context means a manager kept between checks does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();
        this.url = url;
        this.packageName = packageName;
        this.appId = appId;
    }

    private int localVersionCode() {
        try {
            // Reads the version of packageName, which need not be this app; an unknown package
            // gives 0, so any server version above 0 counts as newer.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public void checkAppVersion(final OnCheckAppVersionLinstener listener) {
        final int local = localVersionCode();
        String query = Uri.parse(url).buildUpon()
                .appendQueryParameter("packageName", packageName)
                .appendQueryParameter("appId", String.valueOf(appId))
                .appendQueryParameter("versionCode", String.valueOf(local))
                .build().toString();
        // Overwrites any earlier call, so recycle can only cancel this latest one.
        call = CLIENT.newCall(new Request.Builder().url(query).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends in onFailure; that is not reported to the listener as
                // an error.
                if (!call.isCanceled()) {
                    listener.error();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    String text = response.body() == null ? null : response.body().string();
                    // A non-2xx status or a missing body counts as an error.
                    if (!response.isSuccessful() || text == null) {
                        listener.error();
                        return;
                    }
                    JsonElement json = new JsonParser().parse(text);
                    // Accepts both a bare AppInfo and one wrapped as {"data": ...}; a JSON null in
                    // data yields no AppInfo and therefore noNewVersions.
                    if (json.isJsonObject() && ((JsonObject) json).has("data")) {
                        json = ((JsonObject) json).get("data");
                    }
                    AppInfo appInfo = json == null || json.isJsonNull() ? null : new Gson().fromJson(json, AppInfo.class);
                    // Strictly newer only: with local 12, a server answer of 12 gives
                    // noNewVersions and 13 gives prepareUpdate.
                    if (appInfo != null && appInfo.getAppVersionCode() > local) {
                        listener.prepareUpdate(appInfo);
                    } else {
                        listener.noNewVersions();
                    }
                } catch (Exception e) {
                    // Malformed JSON, a body read failure, or an exception thrown by the listener
                    // itself all end here as error.
                    listener.error();
                }
            }
        });
    }

    /** Stops a check that has not answered yet; its listener is not called any more. */
    public void recycle() {
        // Clearing the field makes a second recycle do nothing.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
