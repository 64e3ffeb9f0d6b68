package com.sytevel.api.net;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP GET of the sytevel API; the answer is read as the given type with Gson.
 */
public class HttpEngine {

    private static final HttpEngine INSTANCE = new HttpEngine();

    private HttpEngine() {
    }

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    /** "k1=v1&k2=v2", URL-encoded, to put after a base address that ends with "?". */
    public String joinParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /** GETs url and reads the answer as type; throws when the server cannot be reached. */
    public <T> T getHandle(String url, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new Gson().fromJson(bytes.toString("UTF-8"), type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
