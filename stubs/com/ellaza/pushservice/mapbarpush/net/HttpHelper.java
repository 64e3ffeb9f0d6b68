/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.net;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    public static class HttpResult {

        private final int code;
        private final String body;
        private final HttpURLConnection connection;

        HttpResult(int code, String body, HttpURLConnection connection) {
            this.code = code;
            this.body = body;
            this.connection = connection;
        }

        public int getCode() {
            return code;
        }

        public String getString() {
            return body;
        }

        public void close() {
            connection.disconnect();
        }
    }

    /** A GET request; null when the server cannot be reached. */
    public static HttpResult get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResult(code, out.toString("UTF-8"), conn);
        } catch (Exception e) {
            LogUtil.e("HttpHelper", "get " + url + ": " + e);
            return null;
        }
    }
}
