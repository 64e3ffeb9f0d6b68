/*
 * Builds a GET URL through chained calls: URL sets the base, put adds pairs, and build joins them
 * as base?k=v&k=v. Keys and values are appended as given. The order of the pairs follows HashMap
 * iteration, not the order of the put calls.
 */
package com.welvivik.location.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryParameterBuilder {
    private HashMap<String, String> data = new HashMap<>();
    private String mURL;

    public QueryParameterBuilder URL(String url) {
        // A null or empty base throws NullPointerException.
        if (TextUtils.isEmpty(url)) throw new NullPointerException();
        mURL = url;
        return this;
    }

    public QueryParameterBuilder put(String key, String value) {

        data.put(key, value);
        return this;
    }

    public int size() {
        return data.size();
    }

    public String build() {
        // URL must be called first, since new StringBuilder(null) throws. With no pairs the result
        // ends in a bare "?".
        StringBuilder builder = new StringBuilder(mURL);
        builder.append("?");
        int count = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // The post-increment is 0 only on the first pair, so "&" goes before every pair but
            // the first.
            if (count++ != 0) builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        return builder.toString();
    }
}
