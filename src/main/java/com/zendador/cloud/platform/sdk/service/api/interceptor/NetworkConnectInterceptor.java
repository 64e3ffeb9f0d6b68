/*
 * OkHttp interceptor that fails a request at once with a ConnectException when Android's
 * ConnectivityManager reports no connected active network. If the SDK has no application context
 * yet, the check is skipped and the request goes ahead.
 */
package com.zendador.cloud.platform.sdk.service.api.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.io.IOException;
import java.net.ConnectException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkConnectInterceptor implements Interceptor {

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network, and
     * true only when the active network reports it is connected.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnect(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = ZendaDorSDK.getInstance().getApplicationContext();
        // A null context skips the check instead of failing, so requests made before the SDK has a
        // context still reach the network.
        if (context != null && !isNetworkConnect(context)) {
            throw new ConnectException();
        }
        return chain.proceed(chain.request());
    }
}
