package com.welvivik.hybrid.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON helpers of the JS bridge.
 */
public class JsonObjectUtil {

    private JsonObjectUtil() {
    }

    /** The top-level keys of a JSON object as strings; empty for empty or invalid JSON. */
    public static HashMap<String, String> jsonObjectStringToHasMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
