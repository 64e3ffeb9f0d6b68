/* Stand-in for the NetEase NIM SDK (com.netease.nimlib; the served basesdk needs native code and NetEase's servers): login succeeds locally for a non-empty account and token, observers are kept and told of the login. */
package com.netease.nimlib.sdk.msg;

public interface MsgService {

    int getTotalUnreadCount();
}
