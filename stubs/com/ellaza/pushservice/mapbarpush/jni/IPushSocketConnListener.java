/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.jni;

public interface IPushSocketConnListener {

    void onMessageReceived(String message);

    void onDisconnectCall();
}
