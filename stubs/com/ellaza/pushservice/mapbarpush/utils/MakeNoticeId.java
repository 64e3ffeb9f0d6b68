/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.pushservice.mapbarpush.PushConfigs;

/** Gives each notification the next id, kept across starts. */
public class MakeNoticeId {

    private static final String KEY = "notice_id";

    public static synchronized int getNoticeId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        int id = sp.getInt(KEY, 0) + 1;
        if (id == Integer.MAX_VALUE) {
            id = 1;
        }
        sp.edit().putInt(KEY, id).apply();
        return id;
    }
}
