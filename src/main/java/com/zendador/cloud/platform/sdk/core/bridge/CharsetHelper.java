package com.zendador.cloud.platform.sdk.core.bridge;

import java.net.URLEncoder;

public final class CharsetHelper {

    private CharsetHelper() {
    }

    /**
     * URL-encodes the text as UTF-8 so that it can travel in an HTTP header; null if that fails.
     */
    public static String encodeString(String text) {
        if (text == null) return null;
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
