package com.welvivik.oknet2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvivik.mvp.utils.ProgressIndicator;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds and sends one HTTP request with OkHttp: POST of the form parameters (para) or of a JSON
 * body (body), or GET (useGetMethod). The answer {"resultCode"|"code", "message", "data"} goes to
 * the CommonCallback on the main thread: result code 200 to onSuccess, anything else to onFailure.
 */
public class RequestBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String body;
    private boolean get;
    private ProgressIndicator progress;
    private CommonCallback<?> callback;

    private RequestBuilder(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder URL(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder para(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestBuilder body(String json) {
        this.body = json;
        return this;
    }

    public RequestBuilder useGetMethod() {
        this.get = true;
        return this;
    }

    public RequestBuilder progress(ProgressIndicator progress) {
        this.progress = progress;
        return this;
    }

    public RequestBuilder onSuccess(CommonCallback<?> callback) {
        this.callback = callback;
        return this;
    }

    /** Sends the request. */
    public void excute() {
        Request.Builder request = new Request.Builder().url(url);
        if (!get) {
            if (body != null) {
                request.post(RequestBody.create(JSON, body));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                request.post(form.build());
            }
        }
        if (progress != null) {
            progress.onProgressStart();
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(-1, e, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                if (!response.isSuccessful() || text == null) {
                    failure(response.code(), null, null, text);
                    return;
                }
                handle(text);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handle(final String text) {
        final CommonMessage message;
        final Object data;
        try {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            JsonElement code = json.has("resultCode") ? json.get("resultCode") : json.get("code");
            JsonElement msg = json.get("message");
            message = new CommonMessage(code == null || code.isJsonNull() ? -1 : code.getAsInt(),
                    msg == null || msg.isJsonNull() ? null : msg.getAsString());
            if (message.code != 200) {
                failure(message.code, null, message, text);
                return;
            }
            JsonElement element = json.get("data");
            data = element == null || element.isJsonNull() || callback == null
                    ? null : new Gson().fromJson(element, callback.getType());
        } catch (Exception e) {
            failure(200, e, null, text);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.onProgressEnd();
                }
                if (callback != null) {
                    ((CommonCallback) callback).onSuccess(data, message, text);
                }
            }
        });
    }

    private void failure(final int code, final Exception e, final CommonMessage message, final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.onProgressEnd();
                }
                boolean handled = callback != null && callback.onFailure(code, e, message, text);
                if (!handled && context != null) {
                    String shown = message != null && message.message != null ? message.message : "网络请求失败";
                    Toast.makeText(context, shown, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
