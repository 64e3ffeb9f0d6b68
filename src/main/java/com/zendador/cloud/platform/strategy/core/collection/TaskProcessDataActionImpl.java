package com.zendador.cloud.platform.strategy.core.collection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts one task process step as JSON to the process data address and reads the server's reply.
 */
public class TaskProcessDataActionImpl {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    /**
     * The request runs when the observable is subscribed; a failed call or an HTTP error ends it
     * with an IOException.
     */
    public Observable<ResponseResult<Object>> processData(String url, TaskProcessReq req) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, gson.toJson(req)))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                ResponseResult<Object> result = gson.fromJson(body.string(), new TypeToken<ResponseResult<Object>>() {
                }.getType());
                if (result == null) {
                    throw new IOException("Empty reply from " + url);
                }
                return result;
            }
        });
    }
}
