package com.evvania.update;

import com.google.gson.Gson;

/**
 * Reads the check's JSON answer into the UpdateInfo class asked for.
 */
public class JsonParser<Info extends UpdateInfo> {

    public Info parse(String json, Class<Info> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
