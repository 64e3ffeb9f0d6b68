/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;

import org.json.JSONObject;

/** Reads a pushed message; the keys are the MessageBean field names. */
public class JsonUtil {

    public static MessageBean json2bean(String json) {
        MessageBean bean = new MessageBean();
        if (json == null) {
            return bean;
        }
        try {
            JSONObject o = new JSONObject(json);
            bean.setMessageId(o.optString("messageId", null));
            bean.setApiKey(o.optString("apiKey", null));
            bean.setMessageType(o.optInt("messageType"));
            bean.setTitle(o.optString("title", null));
            bean.setContent(o.optString("content", null));
            bean.setCustomContent(o.optString("customContent", null));
            bean.setBellable(o.optInt("bellable"));
            bean.setShakeable(o.optInt("shakeable"));
            bean.setClearable(o.optInt("clearable"));
        } catch (Exception e) {
            LogUtil.e("JsonUtil", "not a push message: " + e);
        }
        return bean;
    }
}
