/*
 * Builds one TLS socket factory from an SSLContext whose only trust manager is a
 * DefaultTrustManager. It is created on the first getDefault call, and later calls return that
 * same instance.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.security;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The TLS socket factory matching {@link DefaultTrustManager}.
 */
public final class SSLSocketFactoryDelegate {
    private static SSLSocketFactory sDefault;

    private SSLSocketFactoryDelegate() {
    }

    /**
     * Synchronized, so concurrent first calls cannot each build a context; whichever runs first
     * stores the factory.
     */
    public static synchronized SSLSocketFactory getDefault() {
        if (sDefault == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new DefaultTrustManager()}, null);
                sDefault = context.getSocketFactory();
            } catch (Exception e) {
                // Any failure in the context lookup or in init is rethrown unchecked, and sDefault
                // stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return sDefault;
    }
}
