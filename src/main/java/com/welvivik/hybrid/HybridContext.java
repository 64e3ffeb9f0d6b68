package com.welvivik.hybrid;

import com.welvivik.hybrid.net.IHttpProxy;

public class HybridContext {
    private static IHttpProxy httpProxy;

    public static IHttpProxy getHttpProxy() {
        return httpProxy;
    }

    /**
     * @param httpProxy 网络请求代理
     */
    public static void setHttpProxy(IHttpProxy httpProxy) {
        HybridContext.httpProxy = httpProxy;
    }
}
