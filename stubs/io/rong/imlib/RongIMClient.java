/* Stand-in for RongCloud IMLib (io.rong.imlib, not served by any registry; a remote messaging service): connecting succeeds locally for a non-empty token after init. */
package io.rong.imlib;

import android.content.Context;

public class RongIMClient {

    public enum ConnectionErrorCode {
        IPC_DISCONNECT(-2),
        RC_CONN_ID_REJECT(31002),
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONN_NOT_AUTHRORIZED(31005),
        RC_CONN_PACKAGE_NAME_INVALID(31007),
        RC_CONN_APP_BLOCKED_OR_DELETED(31008),
        RC_CONN_USER_BLOCKED(31009),
        RC_DISCONN_KICK(31010),
        RC_CONN_OTHER_DEVICE_LOGIN(31023),
        RC_CLIENT_NOT_INIT(33001),
        RC_INVALID_PARAMETER(33003),
        RC_CONNECTION_EXIST(34001),
        RC_ENVIRONMENT_ERROR(34005),
        RC_CONNECT_TIMEOUT(34006);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0),
        DATABASE_OPEN_ERROR(33002);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode code);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static String sAppKey;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        sAppKey = appKey;
    }

    /** The token stands for the user here: the local user id is taken from it. */
    public static void connect(String token, ConnectCallback callback) {
        if (sAppKey == null) {
            callback.onError(ConnectionErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        if (token == null || token.isEmpty()) {
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        // Any non-empty token succeeds here without contacting a server, unlike the RongCloud
        // client, which has its server check the token and can report errors such as an incorrect
        // token or a timeout.
        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        sInstance.currentUserId = token;
        callback.onSuccess(token);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }
}
