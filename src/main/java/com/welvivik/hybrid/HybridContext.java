package com.welvivik.hybrid;

import com.welvivik.hybrid.net.IHttpProxy;
import com.welvivik.hybrid.net.OkHttpProxy;

public class HybridContext {
    private static IHttpProxy httpProxy;

    /** The proxy that was set, else the OkHttp one. */
    public static IHttpProxy getHttpProxy() {
        if (httpProxy == null) {
            httpProxy = new OkHttpProxy();
        }
        return httpProxy;
    }

    /**
     * @param httpProxy 网络请求代理
     */
    public static void setHttpProxy(IHttpProxy httpProxy) {
        HybridContext.httpProxy = httpProxy;
    }
}
