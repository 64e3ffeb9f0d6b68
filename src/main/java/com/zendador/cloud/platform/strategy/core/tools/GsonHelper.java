/*
 * Wraps one lazily created, shared Gson instance. Parse errors are swallowed: the fromJson
 * overloads return null and toList returns an empty list.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class GsonHelper {

    protected static volatile Gson INSTANCE;

    public static String toJson(Object src){
        return gson().toJson(src);
    }

    /**
     * Parses the text as a JSON array and converts each element to c. If any element fails, the
     * partly filled list is cleared, so the caller gets either every element or none. Null or
     * empty text gives an empty list.
     */
    public static <T> ArrayList<T> toList(String str, Class<T> c){
        ArrayList<T> list=new ArrayList<T>();
        if(!TextUtils.isEmpty(str)){
            try {
                JsonArray array = new JsonParser().parse(str).getAsJsonArray();
                Gson gson = gson();
                for (final JsonElement elem : array) {
                    list.add(gson.fromJson(elem, c));
                }
            } catch (Exception e) {
                e.printStackTrace();
                list.clear();
            }
        }
        return list;
    }


    public static <T> T fromJson(String json, Class<T> classOfT){
        try {
            return gson().fromJson(json, classOfT);
        }catch(Exception ignored){}
        return null;
    }

    public static <T> T fromJson(String json, Type typeOfT){
        try {
            return gson().fromJson(json, typeOfT);
        }catch(Exception ignored){}
        return null;
    }

    /**
     * Uses double-checked locking on the volatile field, so at most one instance is published even
     * when several threads call this first.
     */
    public static Gson gson() {
        if (INSTANCE == null) {
            synchronized (Gson.class) {
                if (INSTANCE == null){
                    INSTANCE = new Gson();
                }
            }
        }
        return INSTANCE;
    }

}
