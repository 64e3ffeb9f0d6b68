/* Stand-in for the Mapbar Android helpers (com.ellaza.android, native/remote parts of the push client): written from the callers in com.ellaza.pushservice. */
package com.ellaza.android.guid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id for this installation, made on first use and kept in the app's preferences. */
public class GUIDController {

    private static final String PREFS = "ellaza_guid";
    private static final String KEY_GUID = "guid";

    public static boolean isFirstUsed(Context context, String packageName) {
        return !prefs(context).getBoolean("used_" + packageName, false);
    }

    public static void firstUse(Context context, String packageName) {
        SharedPreferences.Editor e = prefs(context).edit().putBoolean("used_" + packageName, true);
        if (!prefs(context).contains(KEY_GUID)) {
            e.putString(KEY_GUID, UUID.randomUUID().toString());
        }
        e.apply();
    }

    public static String getRandomGUID(Context context) {
        SharedPreferences sp = prefs(context);
        String guid = sp.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
