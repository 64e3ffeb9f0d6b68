/*
 * Collects a request's settings in instance fields, then excute turns them into one OkHttp call on
 * a shared client. The result comes back on an OkHttp thread. A network error goes to failure. An
 * HTTP answer goes to failure unless it is a 2xx with a body, in which case handle parses it and
 * calls either failure or the success path. Both paths post to the main thread, end the progress
 * indicator there and then call the callback. A builder's fields are never reset, so each instance
 * describes one request.
 */
package com.welvivik.oknet2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvivik.mvp.utils.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds and sends one HTTP request with OkHttp: POST of the form parameters (para), of them
 * with files as multipart (file) or of a JSON body (body), or GET (useGetMethod). The answer {"resultCode"|"code", "message", "data"} goes to
 * the CommonCallback on the main thread: result code 200 to onSuccess, anything else to onFailure.
 */
public class RequestBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every builder, so connections and threads are reused. The 15 s connect and
     * 30 s read timeouts apply to all requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so progress end and every callback run on the UI thread whatever
     * thread OkHttp answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    /**
     * Keeps insertion order in the encoded form. A repeated key replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String body;
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean get;
    private ProgressIndicator progress;
    private CommonCallback<?> callback;

    private RequestBuilder() {
    }

    /** A request made for this page (the answer goes to the callback; the page is not kept). */
    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }

    public RequestBuilder URL(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder para(String key, String value) {
        // A null value is stored as "", so it is sent as an empty field.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestBuilder para(String key, int value) {
        return para(key, String.valueOf(value));
    }

    /** Sends the request as multipart/form-data with this file part. */
    public RequestBuilder file(String name, File file) {
        // A second file under the same name replaces the first. Any file at all switches excute to
        // multipart.
        files.put(name, file);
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
        // An unparsable URL makes Request.Builder throw here, before progress starts or anything
        // is sent.
        Request.Builder request = new Request.Builder().url(url);
        if (!get) {
            // Only non-GET requests get a body. Files win over body, and body wins over params.
            // With para("a","1").body("{}") and no file, only the JSON is sent. With a file added,
            // the body is ignored and "a" goes with the file as multipart parts.
            if (!files.isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    // The part's filename is the file's name, with a generic binary type. The
                    // content is read from disk when OkHttp writes the request.
                    multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
                }
                request.post(multipart.build());
            } else if (body != null) {
                request.post(RequestBody.create(JSON, body));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                request.post(form.build());
            }
        }
        // Starts on the caller's thread; the matching end is posted by handle or failure.
        if (progress != null) {
            progress.onProgressStart();
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP answer, so the code is -1 and there is no text. failure then builds
                // CommonMessage(-1, its fixed failure text) and passes on the IOException.
                failure(-1, e, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                // For example, a 404 calls failure(404, null, null, text), which gives onFailure a
                // CommonMessage(404, fixed text) and an exception carrying that text.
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
            // "resultCode" wins when both keys are present. A missing or JSON-null code becomes
            // -1, which is not 200, so the request fails.
            JsonElement code = json.has("resultCode") ? json.get("resultCode") : json.get("code");
            JsonElement msg = json.get("message");
            message = new CommonMessage(code == null || code.isJsonNull() ? -1 : code.getAsInt(),
                    msg == null || msg.isJsonNull() ? null : msg.getAsString());
            // For example, {"code":500,"message":"x"} becomes onFailure(500, Exception("x"),
            // CommonMessage(500,"x"), text).
            if (message.code != 200) {
                failure(message.code, null, message, text);
                return;
            }
            JsonElement element = json.get("data");
            // For String callbacks: {"data":5} gives "5", {"data":{"a":1}} gives "{\"a\":1}", and
            // missing or null data gives "".
            if (callback != null && callback.getType() == String.class) {
                data = element == null || element.isJsonNull() ? ""
                        : element.isJsonPrimitive() ? element.getAsString() : element.toString();
            } else {
                // Other types go through Gson with the callback's Type. Missing or null data, or
                // no callback, hands null to onSuccess.
                data = element == null || element.isJsonNull() || callback == null
                        ? null : new Gson().fromJson(element, callback.getType());
            }
        } catch (Exception e) {
            // Reached when the text is not a JSON object, the code is not numeric or Gson cannot
            // map data. onFailure then gets code 200 and the thrown exception.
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

    private void failure(final int code, Exception exception, CommonMessage answer, String response) {
        // onFailure is handed "" instead of null when there was no answer text.
        final String text = response == null ? "" : response;
        final CommonMessage message = answer != null ? answer : new CommonMessage(code, "网络请求失败");
        // When no exception came in, one carrying the message's text is made, so the callback
        // always gets one.
        final Exception e = exception != null ? exception : new Exception(message.message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.onProgressEnd();
                }
                if (callback != null) {
                    callback.onFailure(code, e, message, text);
                }
            }
        });
    }
}
