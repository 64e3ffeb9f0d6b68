/*
 * An RxJava mapping step that reads the whole response body as text. It deserializes that text
 * with the shared Gson instance into the type given at construction, without the envelope
 * normalization that ResponseResultFunc applies.
 */
package com.zendador.cloud.platform.sdk.service.api.func;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class CustomResultFunc<T> implements Function<ResponseBody, T> {
    protected Gson gson;
    protected Type type;

    public CustomResultFunc(@NonNull Type type) {
        this.type = type;
        this.gson = GsonConvertFactory.getInstance().gson();
    }

    @Override
    public T apply(ResponseBody value) throws Exception {
        try {
            String content = value.string();
            return gson.fromJson(content, type);
        }catch (Exception ex) {
            // Failures are printed and then rethrown, so the stream receives onError rather than a
            // fallback value.
            ex.printStackTrace();
            throw ex;
        }

    }
}
