package com.welvivik.hybrid.net;

import java.util.HashMap;

/**
 * Makes the HTTP requests that web pages ask the app for (see HybridContext).
 */
public interface IHttpProxy {

    void sendRequest(String url, HashMap<String, String> params, HttpCallback callback);
}
