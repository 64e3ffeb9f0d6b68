package com.welvivik.hybrid.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The requests web pages ask for, made with OkHttp: a POST of the parameters as a form, or a GET
 * when there are none. The answer text goes to onSuccess; a failure to onFailure with the HTTP
 * status (-1 when the server was not reached).
 */
public class OkHttpProxy implements IHttpProxy {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void sendRequest(String url, HashMap<String, String> params, final HttpCallback callback) {
        Request.Builder request = new Request.Builder().url(url);
        if (params != null && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request.post(form.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            }
        });
    }
}
