/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.jni;

public interface IPushSocketConn {

    void setOnPushSocketConnListener(IPushSocketConnListener listener);

    String getServNetAddr(String szEsbService);

    int openSocketConnect(String szEsbService, String deviceId);

    void closeSocketConnect();

    void sendMessage(String message);

    void reSocketConnect(String host, int port);

    int getConnStatus();
}
