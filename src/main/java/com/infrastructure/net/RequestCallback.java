package com.infrastructure.net;

/**
 * Answer of an HttpRequest, on the main thread.
 */
public interface RequestCallback<T> {

    /** resultCode 200. */
    void onSuccess(ApiResponse<T> response);

    /** Any other result code, or -1 when the server could not be reached or read. */
    void onFail(int statusCode, String msg);

    /** resultCode 509: the session ended (the account logged in elsewhere). */
    void onCookieExpired();
}
