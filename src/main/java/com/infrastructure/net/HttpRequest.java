/*
 * run builds the address and serves a GET from the static in-memory cache when an unexpired entry
 * exists. Otherwise it fetches over HttpURLConnection, parses the text with Gson and posts the
 * outcome to the main looper. Every outcome goes through fail or deliver, which check the
 * cancelled flag on the main thread, so a cancel still suppresses the callback after the network
 * work has finished. The cache is keyed by the full address including the query string and is
 * shared by all instances under a lock.
 */
package com.infrastructure.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.infrastructure.urlparser.URLData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the URL table (GET or POST of the parameters as a form), run on the thread
 * pool. The answer is read as the given ApiResponse type and handed to the callback on the main
 * thread. A GET answer is reused for the entry's Expires seconds.
 */
public class HttpRequest implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Static cache shared by every request in the process. It is guarded by synchronizing on the
     * map itself because the pool runs requests on up to four threads.
     */
    private static final Map<String, CachedAnswer> CACHE = new HashMap<>();

    private final URLData urlData;
    private final List<RequestParameter> parameters;
    private final Type type;
    @SuppressWarnings("rawtypes")
    private final RequestCallback callback;
    /**
     * volatile because cancel may run on a different thread than run; the flag is read on the main
     * thread inside the posted runnables.
     */
    private volatile boolean cancelled;
    /**
     * Connection in flight, published so that cancel can disconnect it from another thread; it is
     * null between fetches.
     */
    private volatile HttpURLConnection connection;

    /**
     * Answer text together with its absolute expiry in epoch milliseconds.
     */
    private static final class CachedAnswer {
        final String text;
        final long until;

        CachedAnswer(String text, long until) {
            this.text = text;
            this.until = until;
        }
    }

    @SuppressWarnings("rawtypes")
    public HttpRequest(URLData urlData, List<RequestParameter> parameters, Type type, RequestCallback callback) {
        this.urlData = urlData;
        this.parameters = parameters;
        this.type = type;
        this.callback = callback;
    }

    /** No callback runs after this; a running connection is closed. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * Joins URL-encoded UTF-8 name=value pairs with '&'. A null list gives an empty string and a
     * null value is sent empty, e.g. [a=1, b=null] gives "a=1&b=".
     */
    static String encode(List<RequestParameter> parameters) throws Exception {
        StringBuilder query = new StringBuilder();
        if (parameters != null) {
            for (RequestParameter p : parameters) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    @Override
    public void run() {
        String text;
        String address;
        boolean fresh = false;
        try {
            // Any NetType other than get, compared case-insensitively and including null, is sent
            // as POST.
            boolean get = "get".equalsIgnoreCase(urlData.getNetType());
            String query = encode(parameters);
            address = urlData.getUrl();
            if (get && query.length() > 0) {
                // For GET the parameters go into the URL, joined with & when the path already has
                // a query; e.g. /list?x=1 with page=2 becomes /list?x=1&page=2.
                address += (address.contains("?") ? "&" : "?") + query;
            }
            // Only GET consults the cache; POST always goes to the network.
            text = get ? cached(address) : null;
            if (text == null) {
                text = fetch(address, get ? null : query);
                // Storable only when a GET came from the network and its entry allows reuse. An
                // answer served from the cache keeps fresh false, so its expiry is not extended.
                fresh = get && urlData.getExpires() > 0;
            }
        } catch (Exception e) {
            // Any failure here ends as code -1: building the address, reaching the server, or a
            // non-200 HTTP status.
            fail(-1, "网络连接失败，请稍后再试");
            return;
        }
        ApiResponse<?> response;
        try {
            // Gson returns null for empty text and throws on malformed JSON; both cases end in the
            // parse failure below.
            response = new Gson().fromJson(text, type);
        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            fail(-1, "数据解析错误");
            return;
        }
        // Only successful answers are cached, so an error or a 509 is fetched again on the next
        // call. Expires is in seconds, so 60 keeps the entry for 60000 ms.
        if (fresh && response.isSuccess()) {
            synchronized (CACHE) {
                CACHE.put(address, new CachedAnswer(text, System.currentTimeMillis() + urlData.getExpires() * 1000));
            }
        }
        deliver(response);
    }

    /**
     * Returns the cached text while its expiry is still in the future. An expired or absent entry
     * is removed and gives null, so the caller fetches again.
     */
    private static String cached(String address) {
        synchronized (CACHE) {
            CachedAnswer answer = CACHE.get(address);
            if (answer != null && answer.until > System.currentTimeMillis()) {
                return answer.text;
            }
            CACHE.remove(address);
            return null;
        }
    }

    private String fetch(String address, String form) throws Exception {
        // Stored before any I/O so that cancel can disconnect it mid-transfer.
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        connection = c;
        try {
            // 15 s to connect, 30 s per read.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            // A non-null form means POST with the encoded parameters as the body; GET passes null
            // and sends no body.
            if (form != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int code = c.getResponseCode();
            // Any status other than 200 throws, so run reports it as a network failure instead of
            // parsing an error body.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body into memory in 4 KB chunks, then decodes it as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Always disconnects and clears the field, also on failure, so a later cancel finds no
            // connection to close.
            c.disconnect();
            connection = null;
        }
    }

    /**
     * The cancelled check runs on the main thread at delivery time, so a cancel made after the
     * post still suppresses the callback.
     */
    private void fail(final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final ApiResponse<?> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callback == null) {
                    return;
                }
                // 509 is checked first and goes to onCookieExpired; 200 goes to onSuccess; every
                // other code goes to onFail with the server's message.
                if (response.getResultCode() == ApiResponse.SESSION_INVALID) {
                    callback.onCookieExpired();
                } else if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response.getResultCode(), response.getMessage());
                }
            }
        });
    }
}
