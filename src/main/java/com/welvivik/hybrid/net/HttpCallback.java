package com.welvivik.hybrid.net;

/**
 * Result of a request made through the IHttpProxy.
 */
public interface HttpCallback {

    void onSuccess(String result);

    void onFailure(int errorCode, String resultMessage);
}
