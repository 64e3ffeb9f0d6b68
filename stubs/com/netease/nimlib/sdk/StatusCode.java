/* Stand-in for the NetEase NIM SDK (com.netease.nimlib; the served basesdk needs native code and NetEase's servers): login succeeds locally for a non-empty account and token, observers are kept and told of the login. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    KICKOUT,
    FORBIDDEN,
    PWD_ERROR;

    /** A status after which the SDK will not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
