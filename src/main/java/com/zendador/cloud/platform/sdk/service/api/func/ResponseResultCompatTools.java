/*
 * Rewrites a response's JSON text into the code, msg and data envelope that ResponseResultFunc
 * parses. Text that already holds code plus msg or data passes through as is. For flat objects,
 * the result, msg and errcode keys map onto the envelope, and every other key becomes data.
 */
package com.zendador.cloud.platform.sdk.service.api.func;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ResponseResultCompatTools {
    public static String check(String content) throws Exception {
        JsonParser parser   = new JsonParser();
        JsonObject object   = parser.parse("{}").getAsJsonObject();

        JsonObject origin   = null;
        try {
            origin  = parser.parse(content).getAsJsonObject();
        } catch (Exception ex) {
            // Text that is not a JSON object is replaced by a serialized ResponseResult whose msg
            // is the raw text, and that object then goes through the same checks.
            ResponseResult result = new ResponseResult();
            result.setMsg(content);
            origin  = parser.parse(GsonConvertFactory.getInstance().toJson(result)).getAsJsonObject();
        }

        if ((origin.has("msg") || origin.has("data")) && origin.has("code")) {
            return origin.toString();
        }

        String result   = "";
        String msg      = null;
        int errCode     = -1;
        Map<String, JsonElement> data   = new HashMap<>();

        Set<String> keys = origin.keySet();
        for (String key : keys) {
            JsonElement value = origin.get(key);
            if ("result".equals(key)) {
                result = value.getAsString();
            } else if ("msg".equals(key)) {
                msg = value.getAsString();
            } else if ("errcode".equals(key)) {
                try {
                    // A non-numeric errcode is logged and leaves the code at -1.
                    errCode = value.getAsInt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                data.put(key, value);
            }
        }

        // Any result other than "success", including a missing one, uses errcode, or -1 when
        // errcode is absent.
        if (result.equals("success")) {
            object.addProperty("code", 0);
        } else {
            object.addProperty("code", errCode);
        }

        // An empty or absent msg falls back to the result text, which may itself be empty.
        if (msg == null || msg.equals("")) {
            msg = result;
        }
        object.addProperty("msg", msg);

        // One leftover key puts its value directly in data, several are nested under data by name,
        // and none leaves data out. Example: {"result":"success","user":{"id":1}} becomes
        // {"code":0,"msg":"success","data":{"id":1}}.
        if (data.size() == 1) {
            Set<Map.Entry<String, JsonElement>>     entrySet    = data.entrySet();
            Map.Entry<String, JsonElement>          item        = entrySet.iterator().next();
            object.add("data", item.getValue());
        } else if (data.size() > 1) {
            JsonObject dataObject   = parser.parse("{}").getAsJsonObject();

            Set<Map.Entry<String, JsonElement>>     entrySet    = data.entrySet();
            for (Map.Entry<String, JsonElement> item : entrySet) {
                dataObject.add(item.getKey(), item.getValue());
            }

            object.add("data", dataObject);
        }

        return object.toString();
    }
}
